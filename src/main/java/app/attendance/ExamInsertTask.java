/*
 * Writes a fetched exam JSON array into the _test table on a background thread. It uses the
 * fragment's shared database handle and session.
 */
package app.attendance;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExamInsertTask extends AsyncTask<Void, Void, Void> {
    public final JSONArray feedArray;
    public final ExamFragment fragment;

    @Override
    public final Void doInBackground(Void[] params) {
        this.fragment.openDatabase();
        // Each item is inserted as its own statement, with no transaction around the loop.
        for (int i = 0; i < this.feedArray.length(); ++i) {
            try {
                JSONObject res = this.feedArray.getJSONObject(i);
                // The item's ID and Name fill RID and Title; a missing key throws and only this
                // item is skipped.
                String ID = res.getString("ID");
                String title = res.getString("Name");
                String sql = "INSERT INTO _test (" + "RID," + "Title," + "User_ID," + "Date" + ") VALUES (?,?,?,'');";
                // Each row is stamped with the session GUID.
                this.fragment.db.execSQL(sql, new Object[]{ID, title, this.fragment.session.getGuid()});
            } catch (Exception e) {
                // Failures are logged and the loop goes on to the next item.
                Log.e("e", e.getMessage());
            }
        }
        // Releases the reference taken in the constructor, which lets the database actually close.
        this.fragment.closeDatabase();
        return null;
    }


    public ExamInsertTask(ExamFragment fragment, JSONArray feedArray) {
        this.fragment = fragment;
        this.feedArray = feedArray;
        // Holds the database open for the inserts: the response handler closes it right after
        // starting this task.
        fragment.openDatabase();
        fragment.db.acquireReference();
    }
}
