package app.user;

public final class DeleteNotificationByUserStatement extends y0.m {
    public DeleteNotificationByUserStatement(y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // Removes every notification type for the given user in one statement.
        return "DELETE FROM UserNotification WHERE UserId=?";
    }
}
