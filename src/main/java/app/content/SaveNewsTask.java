/*
 * Writes a downloaded JSON array of news items into the local cache on a background thread, one
 * insert per element, with no user tag since NewsFragment reads every row.
 */
package app.content;

import android.os.AsyncTask;

import app.query.NewsSql;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveNewsTask extends AsyncTask<Void, Void, Void>
{
    public final NewsFragment fragment;
    public final JSONArray news;
    
    public SaveNewsTask(final NewsFragment fragment, final JSONArray news) {
        this.fragment = fragment;
        this.news = news;
        // Keeps the database open for the inserts: the response handler closes it right after
        // starting this task.
        fragment.database.acquireReference();
    }

    
    @Override
    public final Void doInBackground(final Void... array) {
        // Reopens through the fragment if the handle was closed, replacing the fragment's field.
        this.fragment.openDatabase();
        for (int i = 0; i < this.news.length(); ++i) {
            try {
                final JSONObject jsonObject = this.news.getJSONObject(i);
                // Binds ID, Title, Date, Content and IMG in that order; a missing key or failed
                // insert skips that element.
                this.fragment.database.execSQL(NewsSql.insert(), new Object[]{jsonObject.getString("ID"), jsonObject.getString("Title"), jsonObject.getString("Date"), jsonObject.getString("Content"), jsonObject.getString("IMG")});
            }
            catch (Exception ex) {}
        }
        if (this.fragment.database.isOpen()) {
            this.fragment.database.close();
        }
        return null;
    }
}
