/*
 * Writes a fetched absence JSON array into the _absence table on a background thread. It uses the
 * fragment's shared database handle and session.
 */
package app.attendance;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AbsenceInsertTask extends AsyncTask<Void, Void, Void> {
    public final JSONArray feedArray;
    public final AbsenceFragment fragment;

    @Override
    public final Void doInBackground(Void[] params) {
        this.fragment.openDatabase();
        // Every item is inserted as its own statement, with no transaction around the loop.
        for (int i = 0; i < this.feedArray.length(); ++i) {
            try {
                JSONObject res = this.feedArray.getJSONObject(i);
                String title = res.getString("MSG");
                String date = res.getString("Date");
                // Each row is stamped with the current session GUID so loadAbsencesFromDatabase
                // can filter on it.
                String userId = fragment.session.getGuid();
                String sql = "INSERT INTO _absence (" + "Title," + "Date," + "User_ID" + ") VALUES (?,?,?);";
                this.fragment.db.execSQL(sql, new Object[]{title, date, userId});
            } catch (Exception e) {
            }
        }
        // Drops the reference taken in the constructor, which lets the database actually close.
        this.fragment.closeDatabase();
        return null;
    }


    public AbsenceInsertTask(AbsenceFragment fragment, JSONArray feedArray) {
        this.fragment = fragment;
        this.feedArray = feedArray;
        // Holds the database open for the inserts: the response handler closes it right after
        // starting this task.
        fragment.openDatabase();
        fragment.db.acquireReference();
    }
}
