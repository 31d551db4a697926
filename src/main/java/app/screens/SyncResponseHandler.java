/*
 * Handles more Volley results and pull-to-refresh for several screens, choosing the path by type.
 * onResponse refreshes the news list for type 1 and the exam marks table for any other type, each
 * clearing its table between CacheTransaction.begin and commit before the parsed rows are shown or
 * handed to a background insert. onErrorResponse ignores type and always reports on a
 * SignInActivity, matching LoginRequest, which takes this class as its error listener. onRefresh
 * reloads notes for type 2 and absences for any other type, falling back to cached data when
 * offline.
 */
package app.screens;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.google.android.material.snackbar.Snackbar;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.Response;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.attendance.AbsenceFragment;
import app.attendance.ExamFragment;
import app.content.NewsFragment;
import app.content.NoteFragment;
import app.content.SaveNewsTask;
import model.NoteItem;
import app.user.InsertRunnable;
import user.CacheTransaction;

public final class SyncResponseHandler implements Response.ErrorListener, Response.Listener, SwipeRefreshLayout.OnRefreshListener {

    /** Selects which handler body runs for {@link #target}. */
    public final int type;
    /**
     * Cast to NewsFragment for type 1 and ExamFragment otherwise in onResponse, to NoteFragment
     * for 2 and AbsenceFragment otherwise in onRefresh, and always to SignInActivity in
     * onErrorResponse.
     */
    public final Object target;

    public SyncResponseHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SignInActivity signInActivity = (SignInActivity) this.target;
        // Timeout, no-connection and network errors show no_net; any other Volley error shows the
        // generic error, and the dialog is dismissed after the snackbar.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof NetworkError)) {
            Snackbar.make(signInActivity.rootView, R.string.no_net, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(signInActivity.rootView, R.string.error, Snackbar.LENGTH_LONG).show();
        }
        if (signInActivity.progressDialog.isShowing()) {
            signInActivity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Object res) {
        switch (this.type) {
            case 1: {
                // Follows the same pattern as the list refreshes in ResponseHandler: a false
                // status or a JSON failure shows the cached news from the database.
                NewsFragment newsFragment = (NewsFragment) this.target;
                String str = (String) res;
                if (newsFragment.progressDialog.isShowing()) {
                    newsFragment.progressDialog.dismiss();
                }
                newsFragment.swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.getBoolean("status")) {
                        newsFragment.requestTag = "DELETE FROM news ;";
                        newsFragment.openDatabase();
                        CacheTransaction.begin(newsFragment.database);
                        newsFragment.database.execSQL(newsFragment.requestTag);
                        String string = jSONObject.getString("data");
                        JSONArray jSONArray = new JSONArray(string);
                        // items is replaced with a new list per response and filled from "ID",
                        // "Title", "Date", "IMG" and "Content"; a missing key throws JSONException
                        // and ends the loop.
                        newsFragment.items = new ArrayList<>();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            newsFragment.item = new NoteItem();
                            newsFragment.item.id = jSONObject2.getString("ID");
                            newsFragment.item.title = jSONObject2.getString("Title");
                            newsFragment.item.date = jSONObject2.getString("Date");
                            newsFragment.item.img = jSONObject2.getString("IMG");
                            newsFragment.item.content = jSONObject2.getString("Content");
                            newsFragment.items.add(newsFragment.item);
                        }
                        // Only the DELETE is inside the transaction; the parsed array goes to
                        // SaveNewsTask after the list is shown.
                        CacheTransaction.commit(newsFragment.database);
                        newsFragment.setupList(newsFragment.items);
                        try {
                            new SaveNewsTask(newsFragment, jSONArray).execute(new Void[0]);
                        } catch (Exception e) {
                            // the fetched list is already shown
                        }
                    } else {
                        newsFragment.loadFromDatabase();
                    }
                } catch (JSONException e2) {
                    CacheTransaction.undo(newsFragment.database);
                    newsFragment.loadFromDatabase();
                }
                // Closes the database on every outcome that reaches here.
                if (newsFragment.database.isOpen()) {
                    newsFragment.database.close();
                }
                return;
            }
            default: {
                // This branch touches no dialog or spinner and shows nothing; a false status
                // leaves the table untouched.
                ExamFragment examFragment = (ExamFragment) this.target;
                String str2 = (String) res;
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    if (jSONObject2.getBoolean("status")) {
                        examFragment.lastTitle = "DELETE FROM ___mark ;";
                        examFragment.openDatabase();
                        CacheTransaction.begin(examFragment.db);
                        examFragment.db.execSQL(examFragment.lastTitle);
                        // The array is parsed before commit, so a malformed "data" string reaches
                        // the catch below with the DELETE still uncommitted.
                        JSONArray jSONArray2 = new JSONArray(jSONObject2.getString("data"));
                        CacheTransaction.commit(examFragment.db);
                        try {
                            // AsyncTask.execute(Runnable) runs InsertRunnable on AsyncTask's
                            // serial executor, one task at a time across the app.
                            AsyncTask.execute(new InsertRunnable(1, examFragment, jSONArray2));
                        } catch (Exception e3) {
                            Log.e("e", e3.getMessage());
                        }
                    }
                } catch (Exception e4) {
                    CacheTransaction.undo(examFragment.db);
                    Log.e("e", e4.getMessage());
                }
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.type) {
            case 2:
                // When connected the notes are fetched again; otherwise a short no_net toast is
                // shown and the cached notes are loaded so the list still has content.
                if (((NoteFragment) this.target).networkChecker.isConnected()) {
                    ((NoteFragment) this.target).fetchNotesFromServer();
                } else {
                    Toast.makeText(((NoteFragment) this.target).getActivity().getApplicationContext(), ((NoteFragment) this.target).getString(R.string.no_net), Toast.LENGTH_SHORT).show();

                    ((NoteFragment) this.target).loadNotesFromDatabase();
                }
                return;
            default:
                // Same choice for the absence screen: fetch when connected, else show the toast
                // and load cached absences.
                if (((AbsenceFragment) this.target).connectivity.isConnected()) {
                    ((AbsenceFragment) this.target).fetchAbsences();
                } else {
                    Toast.makeText(((AbsenceFragment) this.target).getActivity().getApplicationContext(), ((AbsenceFragment) this.target).getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    ((AbsenceFragment) this.target).loadAbsencesFromDatabase();
                }
                return;
        }
    }
}
