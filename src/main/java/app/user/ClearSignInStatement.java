/*
 * Supplies Room with a reusable SQL statement that sets the sign-in flag to 0 on every User row.
 */
package app.user;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearSignInStatement extends SharedSQLiteStatement {
    public ClearSignInStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String query = "UPDATE User SET isSignIn=0";
        return query;
    }
}
