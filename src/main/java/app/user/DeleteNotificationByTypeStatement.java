/*
 * Reusable Room statement that deletes one user's UserNotification rows of one type. Argument 1
 * binds the type and argument 2 the user id.
 */
package app.user;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNotificationByTypeStatement extends SharedSQLiteStatement {
    public DeleteNotificationByTypeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM UserNotification WHERE NotificationType=? AND UserId=?";
    }
}
