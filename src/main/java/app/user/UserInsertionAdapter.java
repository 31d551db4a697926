package app.user;

import entity.User;

public final class UserInsertionAdapter extends y0.b_2 {
    public UserInsertionAdapter(final y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // OR REPLACE means a row that conflicts on a primary or unique key is replaced rather than
        // failing the insert.
        return "INSERT OR REPLACE INTO `User` (`Id`,`FullName`,`GUID`,`Gender`,`Section`,`isSignIn`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void d(final c1.e_2 statement, final Object entry) {
        // Bind positions 1–6 follow the column order in b(), so reordering either side breaks the
        // mapping.
        final User user = (User) entry;
        if (user.id == null) {
            statement.D(1);
        } else {
            statement.g(user.id, 1);
        }
        if (user.fullName == null) {
            statement.D(2);
        } else {
            statement.E(2, user.fullName);
        }
        if (user.guid == null) {
            statement.D(3);
        } else {
            statement.E(3, user.guid);
        }
        if (user.gender == null) {
            statement.D(4);
        } else {
            statement.E(4, user.gender);
        }
        if (user.section == null) {
            statement.D(5);
        } else {
            statement.E(5, user.section);
        }
        final Integer _tmp;
        if (user.isSignIn == null) {
            _tmp = null;
        } else {
            // Booleans are stored as 1 or 0. A null isSignIn is bound as SQL NULL.
            _tmp = user.isSignIn ? 1 : 0;
        }
        if (_tmp == null) {
            statement.D(6);
        } else {
            statement.g(_tmp, 6);
        }
    }


}
