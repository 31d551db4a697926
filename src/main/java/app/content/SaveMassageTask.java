/*
 * Writes a downloaded JSON array of messages into the local cache on a background thread, one
 * insert per element, each tagged with the session GUID that MassageFragment filters by.
 */
package app.content;

import android.os.AsyncTask;

import app.sql.MassageSql;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveMassageTask extends AsyncTask<Void, Void, Void>
{
    public final MassageFragment fragment;
    public final JSONArray messages;
    
    public SaveMassageTask(final MassageFragment fragment, final JSONArray messages) {
        this.fragment = fragment;
        this.messages = messages;
        // Keeps the database open for the inserts: the response handler closes it right after
        // starting this task.
        fragment.database.acquireReference();
    }

    
    @Override
    public final Void doInBackground(final Void... array) {
        // Reopens through the fragment if the handle was closed, replacing the fragment's field.
        this.fragment.openDatabase();
        for (int i = 0; i < this.messages.length(); ++i) {
            try {
                final JSONObject jsonObject = this.messages.getJSONObject(i);
                final String s = jsonObject.getString("ID");
                final String s2 = jsonObject.getString("MSG");
                final String s3 = jsonObject.getString("Date");
                final String s4 = jsonObject.getString("IMG");
                final String userId = this.fragment.userSession.getGuid();
                // Binds ID, MSG, Date, IMG and the GUID in that order; an element missing a key,
                // or a failed insert, is skipped and the loop goes on.
                this.fragment.database.execSQL(MassageSql.insert(), new Object[]{s, s2, s3, s4, userId});
            }
            catch (Exception ex) {}
        }
        if (this.fragment.database.isOpen()) {
            this.fragment.database.close();
        }
        return null;
    }
}
