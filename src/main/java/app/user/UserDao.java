/*
 * Implements the user queries on top of Room. Writes go through shared statements or insertion
 * adapters inside a transaction. Reads acquire a pooled query, walk the cursor and map each row to
 * an entity. Every method except the live-data loader first asserts it is not inside a suspending
 * transaction; the loader defers its query to Room's invalidation tracker. The sign-in flag is
 * stored as an integer. signIn does not clear the flag on other rows, so several rows can be
 * flagged and getSignedInUser returns only the first.
 */
package app.user;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.ChatMessage;

import entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDao implements UserQueries {
    public final RoomDatabase database;

    public final UserInsertionAdapter insertAdapter;

    public final UserDeleteStatement deleteStatement;

    public final ClearSignInStatement clearSignInStatement;

    public final SetSignInStatement setSignInStatement;

    public final ChatMessageInsertionAdapter chatInsertAdapter;

    public UserDao(final RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new UserInsertionAdapter(__db);
        this.deleteStatement = new UserDeleteStatement(__db);
        this.clearSignInStatement = new ClearSignInStatement(__db);
        this.setSignInStatement = new SetSignInStatement(__db);
        this.chatInsertAdapter = new ChatMessageInsertionAdapter(__db);
    }

    @Override
    public final void signIn(final String guid) {
        // Fails fast when called inside a suspending transaction, because this method blocks.
        this.database.assertNotSuspendingTransaction();
        // acquire hands out Room's cached statement when it is free. The release in the finally
        // block must pair with it; otherwise the cached statement stays taken and later calls
        // compile a new one.
        final SupportSQLiteStatement _stmt = this.setSignInStatement.acquire();
        int _argIndex = 1;
        // A null GUID binds SQL NULL, and GUID=NULL matches no row, so the update then changes
        // nothing.
        if (guid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, guid);
        }
        // The transaction wraps the single update, so a failure before setTransactionSuccessful is
        // rolled back by endTransaction.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. The statement is
            // released afterwards on success and on failure.
            this.database.endTransaction();
            this.setSignInStatement.release(_stmt);
        }
    }

    @Override
    public final void signOutAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.clearSignInStatement.acquire();
        this.database.beginTransaction();
        try {
            // Clears the flag on all rows, including rows already at 0.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearSignInStatement.release(_stmt);
        }
    }

    @Override
    public final User getSignedInUser() {
        final String _sql = "SELECT * FROM User WHERE isSignIn = 1";
        // The second argument is 0 because the query has no placeholders; the pooled query must be
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Indexes are resolved by name once per call; getColumnIndexOrThrow throws if the
            // result lacks any of these columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
            final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "Gender");
            final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "Section");
            final int _cursorIndexOfIsSignIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSignIn");
            final User _result;
            // Only the first row is read. Further flagged rows are ignored, and with no row the
            // result is null.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                // Id is nullable in the entity, so SQL NULL stays null instead of becoming the 0
                // that getInt would give.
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
                // A nonzero value maps to true, 0 to false and NULL to null; the WHERE filter
                // means rows here hold 1 and read as true.
                _tmpIsSignIn = _tmp == null ? null : _tmp != 0;
                _result = new User(_tmpId,_tmpFullName,_tmpGUID,_tmpGender,_tmpSection,_tmpIsSignIn);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, and both steps run
            // even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int countSignedIn() {
        final String _sql = "SELECT COUNT(*) AS CNT FROM User WHERE isSignIn = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // COUNT(*) returns one row even when no user matches, and that row then holds 0.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * The chat rows of one account (table ChatMsgUser, UserId = the account's GUID), oldest first,
     * as live data that is queried again whenever the table changes.
     */
    @Override
    public final LiveData<List<ChatMessage>> loadAllByIds(final String userId) {
        // The query is bound once here and reused for every re-run of the callable below, so it
        // stays acquired for as long as that callable exists.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ChatMsgUser WHERE UserId = ? ORDER BY Id", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // false means each run is not wrapped in a transaction. A run follows any write to
        // ChatMsgUser, including rows of other users, while the LiveData is observed.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ChatMsgUser"}, false, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfMsgText = CursorUtil.getColumnIndexOrThrow(_cursor, "MsgText");
                    final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MsgDate");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "User");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "UserId");
                    // Presized to the row count; no matching rows give an empty list, never null.
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // MsgDate is read as milliseconds since the epoch; NULL maps to a null
                        // Date.
                        final Date _tmpDate = _cursor.isNull(_cursorIndexOfMsgDate) ? null : new Date(_cursor.getLong(_cursorIndexOfMsgDate));
                        final ChatMessage _item = new ChatMessage(_cursor.getString(_cursorIndexOfMsgText), _tmpDate,
                                _cursor.getInt(_cursorIndexOfUser), _cursor.getString(_cursorIndexOfUserId));
                        // id is set after construction because the constructor takes no id; NULL
                        // stays null.
                        _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the callable is garbage-collected, because the same bound
                // query serves every re-run.
                _statement.release();
            }
        });
    }

    /** Stores one chat row in ChatMsgUser. */
    @Override
    public final void insert(final ChatMessage chatMessage) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter compiles and binds the insert; the surrounding transaction commits it
            // only when no exception is thrown.
            this.chatInsertAdapter.insert(chatMessage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
