package app.user;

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

    public InsertRunnable(int type, ExamFragment fragment, JSONArray rows) {
        this.type = type;
        this.fragment = fragment;
        this.rows = rows;
        // Holds the database open for the inserts: the exam list handler may close it meanwhile.
        fragment.db.acquireReference();
    }

    @Override
    public final void run() {
        fragment.openDatabase();
        String userId = fragment.session.getUserId();
        for (int i = 0; i < rows.length(); i++) {
            // A row missing a key is skipped; the rest are still stored.
            try {
                JSONObject row = rows.getJSONObject(i);
                fragment.db.execSQL("INSERT INTO ___mark (Type,Title,Value,Note,User_ID) VALUES (?,?,?,?,?);",
                        new Object[]{row.getString("Exam_ID"), row.getString("Title"), row.getString("Value"), row.getString("Note"), userId});
            } catch (Exception ignored) {
            }
        }
        fragment.closeDatabase();
    }
}
