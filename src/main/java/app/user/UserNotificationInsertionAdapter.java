package app.user;

import entity.UserNotification;

public final class UserNotificationInsertionAdapter extends y0.b_2 {
    public UserNotificationInsertionAdapter(y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // nullif(?, 0) stores an id of 0 as NULL (0 → NULL, 5 → 5). OR ABORT makes a key conflict
        // fail the insert.
        return "INSERT OR ABORT INTO `UserNotification` (`Id`,`UserId`,`NotificationType`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void d(c1.e_2 statement, Object item) {
        UserNotification notification = (UserNotification) item;
        statement.g(notification.id, 1);
        String userId = notification.userId;
        if (userId == null) {
            statement.D(2);
        } else {
            statement.E(2, userId);
        }
        statement.g(notification.notificationType, 3);
    }
}
