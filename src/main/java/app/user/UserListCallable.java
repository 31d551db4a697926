/*
 * Maps every row of a prepared query to a UserWithNotifyCount, for Room to run as a Callable on
 * demand. The query must return columns named Id, GUID, isSignIn, FullName, Gender, Section and
 * NotifyCount. The callable can run repeatedly because the query is released only at finalization.
 */
package app.user;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import entity.UserWithNotifyCount;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UserListCallable implements Callable {
    public final UserDao dao;

    public final RoomSQLiteQuery statement;

    public UserListCallable(UserDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        UserDao userDao = this.dao;
        RoomSQLiteQuery query = this.statement;
        Cursor cursor = userDao.database.query(query);
        ArrayList arrayList;
        try {
            // getColumnIndexOrThrow fails fast if the query lacks any of these names, for example
            // a missing NotifyCount alias.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int guidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "GUID");
            int signInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSignIn");
            int fullNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "FullName");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Gender");
            int sectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Section");
            int notifyCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NotifyCount");
            // Presized to the row count; no rows give an empty list.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Integer id = null;
                // Nullable integers are checked with isNull first, because getInt would turn NULL
                // into 0.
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



                // A nonzero value means signed in: a stored 1 gives true, 0 gives false and NULL
                // gives null.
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




                // The constructor takes notifyCount first, then id, fullName, guid, gender,
                // section and isSignIn, which is not the column order.
                arrayList.add(new UserWithNotifyCount(notifyCount, id, fullName, guid, gender, section, isSignIn));
            }
        } finally {
            // The cursor is closed even if mapping throws, while the query stays bound for the
            // next call.
            cursor.close();
        }
        return arrayList;
    }

    // The query is released once this callable is collected, not after each call.
    @Override
    public final void finalize() {
        statement.release();
    }
}
