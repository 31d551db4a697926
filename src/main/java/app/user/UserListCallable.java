package app.user;

import android.database.Cursor;

import entity.UserWithNotifyCount;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Turns every row of the given query into a UserWithNotifyCount, finding each column by name.
 */
public final class UserListCallable implements Callable {
    public final UserDao dao;

    public final y0.i_2 statement;

    public UserListCallable(UserDao dao, y0.i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        UserDao userDao = this.dao;
        y0.i_2 query = this.statement;
        Cursor cursor = userDao.database.g(query);
        ArrayList arrayList;
        try {
            int idIndex = c4.a_2.z(cursor, "Id");
            int guidIndex = c4.a_2.z(cursor, "GUID");
            int signInIndex = c4.a_2.z(cursor, "isSignIn");
            int fullNameIndex = c4.a_2.z(cursor, "FullName");
            int genderIndex = c4.a_2.z(cursor, "Gender");
            int sectionIndex = c4.a_2.z(cursor, "Section");
            int notifyCountIndex = c4.a_2.z(cursor, "NotifyCount");
            // The list is sized to the row count up front. An empty result returns an empty list,
            // never null.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Integer id = null;
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = Integer.valueOf(cursor.getInt(idIndex));
                }



                String guid = cursor.getString(guidIndex);
                Integer signInValue = null;
                if (cursor.isNull(signInIndex)) {
                    signInValue = null;
                } else {
                    signInValue = Integer.valueOf(cursor.getInt(signInIndex));
                }



                // Nonzero maps to true and NULL to null, the same rule as getSignedInUser.
                Boolean isSignIn = signInValue == null ? null : Boolean.valueOf(signInValue.intValue() != 0);
                String fullName = cursor.getString(fullNameIndex);
                String gender = cursor.getString(genderIndex);
                String section = cursor.getString(sectionIndex);
                Integer notifyCount = null;
                if (cursor.isNull(notifyCountIndex)) {
                    notifyCount = null;
                } else {
                    notifyCount = Integer.valueOf(cursor.getInt(notifyCountIndex));
                }




                // The constructor takes notifyCount first, which differs from the column lookup
                // order above.
                arrayList.add(new UserWithNotifyCount(notifyCount, id, fullName, guid, gender, section, isSignIn));
            }
        } finally {
            // Only the cursor is closed here, so call() can run the same statement again.
            cursor.close();
        }
        return arrayList;
    }

    // The query is released once this callable is collected, not after each call.
    @Override
    public final void finalize() {
        statement.F();
    }
}
