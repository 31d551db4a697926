package user;

import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps a list's "delete, then parse the server rows" in a transaction, so the delete is undone
 * when a row fails to parse. The shared std_mng.db handle is held for the transaction's length,
 * as an insert task may close it on its own thread meanwhile.
 */
public final class CacheTransaction {
    private CacheTransaction() {
    }

    public static void begin(SQLiteDatabase db) {
        db.acquireReference();
        db.beginTransaction();
    }

    /** Keeps the delete once every row has parsed. */
    public static void commit(SQLiteDatabase db) {
        db.setTransactionSuccessful();
        db.endTransaction();
        db.releaseReference();
    }

    /** On a parse failure: undoes the delete, if one is still pending on this thread. */
    public static void undo(SQLiteDatabase db) {
        if (db.isOpen() && db.inTransaction()) {
            db.endTransaction();
            db.releaseReference();
        }
    }
}
