/*
 * Writes the received quiz items into the _quiz table on a background thread after the fragment
 * has already shown them. The constructor runs on the calling thread: it opens the fragment's
 * shared database and takes an extra reference to it. doInBackground then inserts one row per item
 * with the current user's ID and closes the handle. An item missing MSG or Date, or a failed
 * insert, is skipped, and the loop continues with the next item.
 */
package app.attendance;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizInsertTask extends AsyncTask<Void, Void, Void> {

    public final QuizFragment fragment;
    public final JSONArray items;

    public QuizInsertTask(QuizFragment fragment, JSONArray items) {
        super();
        this.fragment = fragment;
        this.items = items;
        // Holds the database open for the inserts: the response handler closes it right after
        // starting this task.
        fragment.openDatabase();
        fragment.database.acquireReference();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Reopens the handle in case the main thread closed it between construction and this
        // background run.
        fragment.openDatabase();
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject userObjSync = items.getJSONObject(i);
                String title = userObjSync.getString("MSG");
                String date = userObjSync.getString("Date");
                String userId = fragment.session.getUserId();
                // Writes the fragment's shared StringaddItem field from this background thread;
                // the values are bound separately as parameters.
                fragment.StringaddItem = "INSERT INTO _quiz (Title,Date,User_ID) VALUES (?,?,?);";
                fragment.database.execSQL(fragment.StringaddItem, new Object[]{title, date, userId});
            } catch (Exception er) {
            }
        }
        fragment.closeDatabase();
        return null;
    }


}
