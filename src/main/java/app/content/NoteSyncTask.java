/*
 * Writes the notes from a server reply into the local note table on a background thread, storing
 * ID as RID along with the message, date and image name.
 */
package app.content;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoteSyncTask extends AsyncTask<Void, Object, Void> {
    public final NoteFragment fragment;
    public final JSONArray notes;

    public NoteSyncTask(NoteFragment fragment, JSONArray notes) {
        this.fragment = fragment;
        this.notes = notes;
        // Keeps the database open for the inserts: the response handler closes it right after
        // starting this task.
        fragment.database.acquireReference();
    }


    @Override
    public final Void doInBackground(Void... params) {
        final NoteFragment fragment = this.fragment;
        fragment.openDatabase();
        // Each note is inserted separately; one that is missing a key or fails to insert is
        // skipped and the loop goes on.
        for (int i = 0; i < notes.length(); i++) {
            try {
                JSONObject jsonObject = notes.getJSONObject(i);
                String sql = "INSERT INTO note ( RID,Title,Date,IMG) VALUES (?,?,?,?);";
                fragment.database.execSQL(sql, new Object[]{jsonObject.getString("ID"), jsonObject.getString("MSG"), jsonObject.getString("Date"), jsonObject.getString("IMG")});
            } catch (Exception ignored) {
            }
        }
        // SQLiteDatabase.close releases one reference, which balances the one taken in the
        // constructor; the handle closes once no references remain.
        fragment.closeDatabase();
        return null;
    }
}
