/*
 * Reusable Room statement that deletes every UserNotification row of the user id bound to its
 * single argument.
 */
package app.user;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNotificationByUserStatement extends SharedSQLiteStatement {
    public DeleteNotificationByUserStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM UserNotification WHERE UserId=?";
    }
}
