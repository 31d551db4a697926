package app.user;

import android.database.Cursor;

import entity.User;

/**
 * Each statement object is built once per DAO. After every use it goes back through its c(), so
 * one instance serves repeated calls.
 */
public final class UserDao implements UserQueries {
    public final y0.g_2 database;

    public final UserInsertionAdapter insertAdapter;

    public final UserDeleteStatement deleteStatement;

    public final ClearSignInStatement clearSignInStatement;

    public final SetSignInStatement setSignInStatement;

    public UserDao(final y0.g_2 __db) {
        this.database = __db;
        this.insertAdapter = new UserInsertionAdapter(__db);
        this.deleteStatement = new UserDeleteStatement(__db);
        this.clearSignInStatement = new ClearSignInStatement(__db);
        this.setSignInStatement = new SetSignInStatement(__db);
    }

    @Override
    public final void signIn(final String guid) {
        this.database.b();
        final c1.e_2 _stmt = this.setSignInStatement.a();
        // Placeholder positions start at 1, matching the single ? in the set-sign-in SQL.
        int _argIndex = 1;
        // A null GUID is bound through D. "GUID=?" is then never true in SQL, so no row is
        // updated.
        if (guid == null) {
            _stmt.D(_argIndex);
        } else {
            _stmt.E(_argIndex, guid);
        }
        this.database.c();
        try {
            // h() is reached only when F() returns normally. f() and the statement's c() run even
            // if F() throws.
            _stmt.F();
            this.database.h();
        } finally {
            this.database.f();
            this.setSignInStatement.c(_stmt);
        }
    }

    @Override
    public final void signOutAll() {
        this.database.b();
        final c1.e_2 _stmt = this.clearSignInStatement.a();
        this.database.c();
        try {
            _stmt.F();
            this.database.h();
        } finally {
            this.database.f();
            this.clearSignInStatement.c(_stmt);
        }
    }

    @Override
    public final User getSignedInUser() {
        final String _sql = "SELECT * FROM User WHERE isSignIn = 1";
        final y0.i_2 _statement = y0.i_2.a(0, _sql);
        this.database.b();
        final Cursor _cursor = this.database.g(_statement);
        try {
            final int _cursorIndexOfId = c4.a_2.z(_cursor, "Id");
            final int _cursorIndexOfFullName = c4.a_2.z(_cursor, "FullName");
            final int _cursorIndexOfGUID = c4.a_2.z(_cursor, "GUID");
            final int _cursorIndexOfGender = c4.a_2.z(_cursor, "Gender");
            final int _cursorIndexOfSection = c4.a_2.z(_cursor, "Section");
            final int _cursorIndexOfIsSignIn = c4.a_2.z(_cursor, "isSignIn");
            final User _result;
            // Only the first matching row is read, and any others are ignored. No matching row
            // yields null.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpFullName;
                _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                final String _tmpGUID;
                _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                final Boolean _tmpIsSignIn;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsSignIn)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsSignIn);
                }
                // Any nonzero stored value maps to true, e.g. 2 → true, 0 → false. SQL NULL stays
                // null rather than false.
                _tmpIsSignIn = _tmp == null ? null : _tmp != 0;
                _result = new User(_tmpId,_tmpFullName,_tmpGUID,_tmpGender,_tmpSection,_tmpIsSignIn);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.F();
        }
    }

    @Override
    public final int countSignedIn() {
        final String _sql = "SELECT COUNT(*) AS CNT FROM User WHERE isSignIn = 1";
        final y0.i_2 _statement = y0.i_2.a(0, _sql);
        this.database.b();
        final Cursor _cursor = this.database.g(_statement);
        try {
            final int _result;
            // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.F();
        }
    }
}
