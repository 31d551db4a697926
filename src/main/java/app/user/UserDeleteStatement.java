/*
 * Reusable Room statement that deletes the User rows whose GUID equals its single bound argument.
 */
package app.user;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UserDeleteStatement extends SharedSQLiteStatement {
    public UserDeleteStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String query = "DELETE FROM User WHERE GUID =?";
        return query;
    }
}
