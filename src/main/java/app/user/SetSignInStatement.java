/*
 * Reusable Room statement that sets the sign-in flag to 1 on the User rows whose GUID is bound to
 * its single argument.
 */
package app.user;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetSignInStatement extends SharedSQLiteStatement {
    public SetSignInStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String query = "UPDATE User SET isSignIn =1 WHERE GUID=?";
        return query;
    }
}
