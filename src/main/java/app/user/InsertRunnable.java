package app.user;

import android.database.sqlite.SQLiteDatabase;

import app.attendance.ExamFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores fetched mark rows (keys Exam_ID, Title, Value, Note) in ___mark for the signed-in account,
 * where ExamActivity reads them by exam (Type) and User_ID. type 1 is the only kind.
 */
public final class InsertRunnable implements Runnable {
    public final int type;
    public final ExamFragment fragment;
    public final JSONArray rows;
    /** The fragment's shared handle, held open for the inserts. */
    public SQLiteDatabase db;

    public InsertRunnable(int type, ExamFragment fragment, JSONArray rows) {
        this.type = type;
        this.fragment = fragment;
        this.rows = rows;
        // The exam list's insert task may close the shared handle on another thread at any time,
        // also between the open check and the hold; then it is opened again.
        while (db == null) {
            fragment.openDatabase();
            SQLiteDatabase shared = fragment.db;
            try {
                shared.acquireReference();
                db = shared;
            } catch (IllegalStateException closedMeanwhile) {
            }
        }
    }

    @Override
    public final void run() {
        String userId = fragment.session.getUserId();
        for (int i = 0; i < rows.length(); i++) {
            // A row missing a key is skipped; the rest are still stored.
            try {
                JSONObject row = rows.getJSONObject(i);
                db.execSQL("INSERT INTO ___mark (Type,Title,Value,Note,User_ID) VALUES (?,?,?,?,?);",
                        new Object[]{row.getString("Exam_ID"), row.getString("Title"), row.getString("Value"), row.getString("Note"), userId});
            } catch (Exception ignored) {
            }
        }
        db.close();
    }
}
