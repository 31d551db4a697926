/*
 * Writes UserNotification rows through Room: a batch insert, and a delete limited to one user and
 * one type. Each runs in its own transaction, using the insertion adapter or the shared delete
 * statement.
 */
package app.user;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.UserNotification;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserNotificationDao implements UserNotificationQueries {

    public final UserNotificationInsertionAdapter insertAdapter;

    public final DeleteNotificationByTypeStatement deleteByTypeAndUserStatement;

    public final DeleteNotificationByUserStatement deleteByUserStatement;

    public final RoomDatabase database;

    public UserNotificationDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new UserNotificationInsertionAdapter(database);
        this.deleteByTypeAndUserStatement = new DeleteNotificationByTypeStatement(database);
        new AtomicBoolean(false);
        this.deleteByUserStatement = new DeleteNotificationByUserStatement(database);
    }


    @Override
    public final void deleteByUserAndType(String userId, String notificationType) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteByTypeAndUserStatement;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        // The type fills argument 1 and the user id argument 2, matching the SQL order
        // NotificationType=? AND UserId=?.
        statement.bindString(1, notificationType);
        // A null userId binds NULL, and UserId=NULL matches nothing, so no row is then deleted.
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The shared statement is released after the transaction ends, on success or failure,
            // so later calls can reuse it.
            this.database.endTransaction();
            this.deleteByTypeAndUserStatement.release(statement);
        }
    }

    /** Stores the notifications (an id of 0 gets a new one). */
    @Override
    public final void insertAll(UserNotification... notifications) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole batch runs in one transaction: if any insert aborts, endTransaction rolls
            // back all of them.
            this.insertAdapter.insert(notifications);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
