/*
 * Binds the six User fields, in column order, to an insert that replaces any existing row with a
 * clashing key. Each null field binds SQL NULL, and the Boolean flag is stored as 1 or 0.
 */
package app.user;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.User;

public final class UserInsertionAdapter extends EntityInsertionAdapter<User> {
    public UserInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means a row with a clashing Id or other unique key is deleted and
        // re-inserted, so saving an existing user overwrites all six columns.
        return "INSERT OR REPLACE INTO `User` (`Id`,`FullName`,`GUID`,`Gender`,`Section`,`isSignIn`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final User entry) {
        final User user = (User) entry;
        if (user.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, user.id);
        }
        if (user.fullName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, user.fullName);
        }
        if (user.guid == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, user.guid);
        }
        if (user.gender == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, user.gender);
        }
        if (user.section == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, user.section);
        }
        final Integer _tmp;
        if (user.isSignIn == null) {
            _tmp = null;
        } else {
            // true binds 1, false 0 and null NULL, which is how the read paths map the flag back.
            _tmp = user.isSignIn ? 1 : 0;
        }
        if (_tmp == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, _tmp);
        }
    }


}
