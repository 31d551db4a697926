/*
 * Opens or creates std_mng.db in private app storage, creates each cache table only when it is
 * absent, then closes the handle. Running it again changes nothing, and a table that already
 * exists keeps its columns even if they differ from these.
 */
package user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the cache tables of std_mng.db. Column 0 of each is an auto-filled id; the other columns
 * are in the order the screens read them by index.
 */
public class UserSetup {
    public final Context context;

    public UserSetup(Context context) {
        this.context = context;
    }

    public final void initialize() {
        SQLiteDatabase db = context.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        // Shared prefix that puts the id column first, e.g. "news" + id + "RID TEXT, ..." gives
        // "news (id INTEGER PRIMARY KEY AUTOINCREMENT, RID TEXT, ...".
        String id = " (id INTEGER PRIMARY KEY AUTOINCREMENT, ";
        // Content comes before Date here while the INSERTs list Date first; the INSERTs name their
        // columns, so readers by index see Title, Content, Date, IMG at indexes 2 to 5.
        db.execSQL("CREATE TABLE IF NOT EXISTS news" + id + "RID TEXT, Title TEXT, Content TEXT, Date TEXT, IMG TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS advice" + id + "RID TEXT, Title TEXT, Content TEXT, Date TEXT, IMG TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _massage" + id + "RID TEXT, MSG TEXT, User_ID TEXT, Date TEXT, IMG TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS note" + id + "RID TEXT, Title TEXT, Date TEXT, IMG TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS question" + id + "QID TEXT, Title TEXT, Date TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _answer" + id + "A_ID TEXT, Content TEXT, Q_ID TEXT, isAns TEXT, User_ID TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _test" + id + "RID TEXT, Title TEXT, User_ID TEXT, Date TEXT)");
        // Type holds an exam's Exam_ID, which is how InsertRunnable fills it.
        db.execSQL("CREATE TABLE IF NOT EXISTS ___mark" + id + "Type TEXT, Title TEXT, Value TEXT, Note TEXT, User_ID TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _absence" + id + "Title TEXT, Date TEXT, User_ID TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _late" + id + "Title TEXT, Date TEXT, User_ID TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _quiz" + id + "Title TEXT, Date TEXT, User_ID TEXT)");
        // A plain SQLite chat table, separate from Room's ChatMsgUser; its User_ID holds the
        // account's GUID.
        db.execSQL("CREATE TABLE IF NOT EXISTS chat" + id + "MsgText TEXT, MsgDate TEXT, User_ID TEXT)");
        db.close();
    }
}
