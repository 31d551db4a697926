/*
 * Binds one UserNotification to an insert that aborts on a key conflict. nullif(?, 0) stores an id
 * of 0 as NULL, while any other id is inserted as given; for example, id 7 aborts if a row with Id
 * 7 already exists.
 */
package app.user;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.UserNotification;

public final class UserNotificationInsertionAdapter extends EntityInsertionAdapter<UserNotification> {
    public UserNotificationInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `UserNotification` (`Id`,`UserId`,`NotificationType`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, UserNotification item) {
        UserNotification notification = (UserNotification) item;
        statement.bindLong(1, notification.id);
        String userId = notification.userId;
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userId);
        }
        // The type is bound as an integer with bindLong, while deleteByUserAndType binds its type
        // argument with bindString.
        statement.bindLong(3, notification.notificationType);
    }
}
