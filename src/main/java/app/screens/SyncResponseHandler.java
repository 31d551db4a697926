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
import app.model.NoteItem;
import app.user.InsertRunnable;

/**
 * `type` picks the body in a, onRefresh and apply, and decides the cast of `target`.
 */
public final class SyncResponseHandler implements l1.p_2.a_2, l1.p_2.b_2, SwipeRefreshLayout.OnRefreshListener, n3.l_2.a_2 {

    /** Selects which handler body runs for {@link #target}. */
    public final int type;
    public final Object target;

    public SyncResponseHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Ignores `type`, so the target must always be a SignInActivity here.
     */
    @Override
    public final void c(l1.t_2 error) {
        SignInActivity signInActivity = (SignInActivity) this.target;
        // These three error classes show the no-network message. Anything else shows the generic
        // error.
        if ((error instanceof l1.s_2) || (error instanceof l1.m) || (error instanceof l1.k_2)) {
            Snackbar.h(signInActivity.rootView, R.string.no_net).i();
        } else {
            Snackbar.h(signInActivity.rootView, R.string.error).i();
        }
        if (signInActivity.progressDialog.isShowing()) {
            signInActivity.progressDialog.dismiss();
        }
    }

    @Override
    public final void a(Object res) {
        switch (this.type) {
            case 1: {
                NewsFragment newsFragment = (NewsFragment) this.target;
                String str = (String) res;
                if (newsFragment.progressDialog.isShowing()) {
                    newsFragment.progressDialog.dismiss();
                }
                newsFragment.swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.getBoolean("status")) {
                        // The news table is emptied before parsing. A missing key in any row drops
                        // the whole response and shows the local table instead.
                        newsFragment.requestTag = "DELETE FROM news ;";
                        newsFragment.openDatabase();
                        newsFragment.database.execSQL(newsFragment.requestTag);
                        String string = jSONObject.getString("data");
                        JSONArray jSONArray = new JSONArray(string);
                        newsFragment.items = new ArrayList<>();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            newsFragment.item = new NoteItem();
                            newsFragment.item.id = jSONObject2.getString("ID");
                            newsFragment.item.title = jSONObject2.getString("Title");
                            newsFragment.item.date = jSONObject2.getString("Date");
                            newsFragment.item.image = jSONObject2.getString("IMG");
                            newsFragment.item.content = jSONObject2.getString("Content");
                            newsFragment.items.add(newsFragment.item);
                        }
                        newsFragment.setupList(newsFragment.items);
                        try {
                            // The raw array is saved in the background after the list is shown.
                            new SaveNewsTask(newsFragment, jSONArray).execute(new Void[0]);
                        } catch (Exception e) {
                            // the fetched list is already shown
                        }
                    } else {
                        newsFragment.loadFromDatabase();
                    }
                } catch (JSONException e2) {
                    newsFragment.loadFromDatabase();
                }
                // Runs after every outcome. The isOpen check skips a database that is already
                // closed.
                if (newsFragment.database.isOpen()) {
                    newsFragment.database.close();
                }
                return;
            }
            default: {
                ExamFragment examFragment = (ExamFragment) this.target;
                String str2 = (String) res;
                // Marks: a false status leaves the table as it is. Every exception, parse errors
                // included, is only logged.
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    if (jSONObject2.getBoolean("status")) {
                        examFragment.lastTitle = "DELETE FROM ___mark ;";
                        examFragment.openDatabase();
                        examFragment.database.execSQL(examFragment.lastTitle);
                        JSONArray jSONArray2 = new JSONArray(jSONObject2.getString("data"));
                        try {
                            // AsyncTask.execute queues the insert on the shared serial executor.
                            // The marks table is already empty when the insert starts.
                            AsyncTask.execute(new InsertRunnable(1, examFragment, jSONArray2));
                        } catch (Exception e3) {
                            Log.e("e", e3.getMessage());
                        }
                    }
                } catch (Exception e4) {
                    Log.e("e", e4.getMessage());
                }
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        // On both refresh types, being offline shows a toast and loads local data instead of
        // fetching.
        switch (this.type) {
            case 2:
                if (((NoteFragment) this.target).networkChecker.isConnected()) {
                    ((NoteFragment) this.target).loadNotesFromServer();
                } else {
                    Toast.makeText(((NoteFragment) this.target).f().getApplicationContext(), ((NoteFragment) this.target).p(R.string.no_net), 0).show();
                    ((NoteFragment) this.target).loadNotesFromDatabase();
                }
                return;
            default:
                if (((AbsenceFragment) this.target).connectivity.isConnected()) {
                    ((AbsenceFragment) this.target).fetchAbsences();
                } else {
                    Toast.makeText(((AbsenceFragment) this.target).f().getApplicationContext(), ((AbsenceFragment) this.target).p(R.string.no_net), 0).show();
                    ((AbsenceFragment) this.target).loadAbsencesFromDatabase();
                }
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 6: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                // `target` holds the SQL to run first. Afterwards, events with 16 or more attempts
                // are deleted, so 15 is the highest count kept.
                sQLiteDatabase.compileStatement((String) this.target).execute();
                sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            default: {
                // Groups rows by column 0. Each key maps to a set of (column 1, column 2) pairs,
                // and the set is created when a key is first seen.
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) obj;
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);
                    // `j` is boxed to Long in both get and put, so the lookups match the keys
                    // stored.
                    Set set = (Set) map.get(j);
                    if (set == null) {
                        set = new HashSet();
                        map.put(j, set);
                    }
                    set.add(new n3.l_2.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            }
        }
    }
}
