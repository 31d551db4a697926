/*
 * Writes a JSON array of advice records into the local advice table on a background thread,
 * filling AdviceFragment's offline cache.
 */
package app.content;

import android.os.AsyncTask;

import common.AppStatics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveAdviceTask extends AsyncTask {
    public final JSONArray advices;
    public final AdviceFragment fragment;

    public SaveAdviceTask(AdviceFragment adviceFragment, JSONArray jSONArray) {
        super();
        this.fragment = adviceFragment;
        this.advices = jSONArray;
        // Keeps the database open for the inserts: the response handler closes it right after
        // starting this task.
        adviceFragment.database.acquireReference();
    }


    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        int i = AdviceFragment.DEFAULT_FLAG;
        AdviceFragment adviceFragment = this.fragment;
        // Reopens the shared handle through the fragment if it has been closed.
        adviceFragment.openDatabase();
        // Each record is inserted on its own; a record that lacks a key or fails to insert is
        // skipped, and the rest still go in.
        for (int i2 = 0; i2 < this.advices.length(); i2++) {
            try {
                JSONObject jSONObject = this.advices.getJSONObject(i2);
                String insertSql = AppStatics.buildAdviceInsert();
                // Values are bound in the order ID, Title, Date, Content, IMG, which must match
                // the placeholders in the statement AppStatics builds.
                adviceFragment.database.execSQL(insertSql, new Object[]{jSONObject.getString("ID"), jSONObject.getString("Title"), jSONObject.getString("Date"), jSONObject.getString("Content"), jSONObject.getString("IMG")});
            } catch (Exception unused) {
            }
        }
        // This close releases the task's use of the handle once all the rows are written.
        if (adviceFragment.database.isOpen()) {
            adviceFragment.database.close();
        }
        return null;
    }
}
