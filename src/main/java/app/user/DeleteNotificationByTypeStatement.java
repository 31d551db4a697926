package app.user;

public final class DeleteNotificationByTypeStatement extends y0.m {
    public DeleteNotificationByTypeStatement(y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // Both conditions must match, and a NULL UserId binding matches no rows.
        return "DELETE FROM UserNotification WHERE NotificationType=? AND UserId=?";
    }
}
