/*
 * Handles Volley results for several screens, picking the screen by type and casting target to it.
 * On success, type 0 replaces the stored users with the returned account and opens StartActivity,
 * and types 2, 3 and every other value refresh the advice, message or exam lists. Each list path
 * clears its SQLite table between CacheTransaction.begin and commit, parses the "data" rows into a
 * list on the target, shows it and hands the raw array to a background save task. On error, type 1
 * reports on the start screen and any other type reloads cached notes first.
 */
package app.screens;

import android.content.Intent;
import android.util.Log;
import androidx.room.RoomDatabase;

import app.content.AdviceFragment;
import app.content.MassageFragment;
import app.content.NoteFragment;
import app.content.SaveAdviceTask;
import app.content.SaveMassageTask;
import app.attendance.ExamFragment;
import app.attendance.ExamInsertTask;
import app.attendance.ExamRequestThread;
import model.AttendanceRecord;
import model.NoteItem;
import entity.User;
import app.user.UserDao;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.google.android.material.snackbar.Snackbar;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.Response;
import com.android.volley.VolleyError;



import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import user.CacheTransaction;

public final class ResponseHandler implements Response.Listener, Response.ErrorListener {

    /** Selects which handler body runs for {@link #target}. */
    public final int type;
    /**
     * Cast to SignInActivity for type 0, AdviceFragment for 2, MassageFragment for 3 and
     * ExamFragment otherwise in onResponse, and to StartActivity for 1 and NoteFragment otherwise
     * in onErrorResponse, so a target of another class throws ClassCastException.
     */
    public final Object target;

    public ResponseHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onResponse(Object response) {
        switch (this.type) {
            case 0: {
                SignInActivity signInActivity = (SignInActivity) this.target;
                String str = (String) response;
                // The dialog is dismissed before parsing, so it closes on both the success and the
                // failure outcome.
                if (signInActivity.progressDialog.isShowing()) {
                    signInActivity.progressDialog.dismiss();
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A false status or any JSONException, such as a missing key, shows the same
                    // err_name_pass snackbar.
                    if (jSONObject.getBoolean("status")) {
                        // "data" holds a JSON array encoded as a string and is parsed a second
                        // time; only element 0 is read, and an empty array makes getJSONObject(0)
                        // throw, which lands in the catch below.
                        JSONArray jSONArray = new JSONArray(jSONObject.getString("data"));
                        Intent intent = new Intent(signInActivity, StartActivity.class);
                        AppDatabase.Companion companion = AppDatabase.Companion;
                        // signOutAll runs on its own, outside the transaction below, and before
                        // the new user row is inserted.
                        companion.getInstance(signInActivity).chatMsgDao().signOutAll();
                        User chat = new User(null, jSONArray.getJSONObject(0).getString("FullName"),
                                jSONArray.getJSONObject(0).getString("GUID"),
                                jSONArray.getJSONObject(0).getString("Gender"), null, Boolean.TRUE);
                        UserDao chatMsgDao = companion.getInstance(signInActivity).chatMsgDao();
                        RoomDatabase chatDatabase = chatMsgDao.database;
                        chatDatabase.assertNotSuspendingTransaction();
                        // If insert throws, endTransaction in finally runs without
                        // setTransactionSuccessful, so the insert is rolled back and the exception
                        // leaves this method.
                        chatDatabase.beginTransaction();
                        try {
                            chatMsgDao.insertAdapter.insert(chat);
                            chatDatabase.setTransactionSuccessful();
                        } finally {
                            chatDatabase.endTransaction();
                        }
                        // The session is saved only after the row is committed; finish then
                        // removes the sign-in screen so Back does not return to it.
                        signInActivity.session.saveUser(chat);
                        signInActivity.startActivity(intent);
                        signInActivity.finish();
                        return;
                    }
                    Snackbar.make(signInActivity.rootView, R.string.err_name_pass, Snackbar.LENGTH_LONG).show();
                    return;
                } catch (JSONException e) {
                    Snackbar.make(signInActivity.rootView, R.string.err_name_pass, Snackbar.LENGTH_LONG).show();
                    return;
                }
            }
            case 2: {
                AdviceFragment adviceFragment = (AdviceFragment) this.target;
                String str2 = (String) response;
                if (adviceFragment.progressDialog.isShowing()) {
                    adviceFragment.progressDialog.dismiss();
                }
                // Stops the pull-to-refresh spinner before parsing, so it stops on every outcome.
                adviceFragment.swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    if (jSONObject2.getBoolean("status")) {
                        // The table is emptied before the rows are parsed. A missing key later in
                        // the loop rolls the delete back while the screen keeps its previous
                        // list.
                        adviceFragment.pendingText = "DELETE FROM advice ;";
                        // openDatabase must run before begin, which uses adviceFragment.database;
                        // pendingText holds the SQL run next.
                        adviceFragment.openDatabase();
                        CacheTransaction.begin(adviceFragment.database);
                        adviceFragment.database.execSQL(adviceFragment.pendingText);
                        String string3 = jSONObject2.getString("data");
                        JSONArray jSONArray2 = new JSONArray(string3);
                        adviceFragment.advices = new ArrayList<>();
                        for (int i = 0; i < jSONArray2.length(); i++) {
                            JSONObject jSONObject3 = jSONArray2.getJSONObject(i);
                            // currentAdvice is reassigned to a new NoteItem on each pass, so each
                            // list entry is its own object; after the loop it points at the last
                            // row.
                            adviceFragment.currentAdvice = new NoteItem();
                            adviceFragment.currentAdvice.id = jSONObject3.getString("ID");
                            adviceFragment.currentAdvice.title = jSONObject3.getString("Title");
                            adviceFragment.currentAdvice.date = jSONObject3.getString("Date");
                            adviceFragment.currentAdvice.img = jSONObject3.getString("IMG");
                            adviceFragment.currentAdvice.content = jSONObject3.getString("Content");
                            adviceFragment.advices.add(adviceFragment.currentAdvice);
                        }
                        // Only the DELETE runs between begin and commit; no rows are inserted
                        // here, and the parsed array is passed to SaveAdviceTask after the list is
                        // shown.
                        CacheTransaction.commit(adviceFragment.database);
                        adviceFragment.showAdvice(adviceFragment.advices);
                        try {
                            new SaveAdviceTask(adviceFragment, jSONArray2).execute(new Void[0]);
                        } catch (Exception e3) {
                            // the fetched list is already shown
                        }
                    } else {
                        // With a false status the list is filled from the local database instead.
                        adviceFragment.loadAdviceFromDb();
                    }
                } catch (JSONException e4) {
                    CacheTransaction.undo(adviceFragment.database);
                    // a malformed response leaves the screen unchanged
                }
                // Runs after success, a false status and a JSON failure alike, closing the
                // connection if it is still open.
                if (adviceFragment.database.isOpen()) {
                    adviceFragment.database.close();
                }
                return;
            }
            case 3: {
                // Same flow as the advice branch, with "MSG" stored as the title and no "Content";
                // unlike that branch, a JSON failure also reloads the cached messages.
                MassageFragment massageFragment = (MassageFragment) this.target;
                String str3 = (String) response;
                if (massageFragment.progressDialog.isShowing()) {
                    massageFragment.progressDialog.dismiss();
                }
                massageFragment.swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jSONObject4 = new JSONObject(str3);
                    if (jSONObject4.getBoolean("status")) {
                        massageFragment.requestTag = "DELETE FROM _massage ;";
                        massageFragment.openDatabase();
                        CacheTransaction.begin(massageFragment.database);
                        massageFragment.database.execSQL(massageFragment.requestTag);
                        String string4 = jSONObject4.getString("data");
                        JSONArray jSONArray4 = new JSONArray(string4);
                        massageFragment.messages = new ArrayList<>();
                        for (int i2 = 0; i2 < jSONArray4.length(); i2++) {
                            JSONObject jSONObject5 = jSONArray4.getJSONObject(i2);
                            massageFragment.message = new NoteItem();
                            massageFragment.message.id = jSONObject5.getString("ID");
                            massageFragment.message.title = jSONObject5.getString("MSG");
                            massageFragment.message.date = jSONObject5.getString("Date");
                            massageFragment.message.img = jSONObject5.getString("IMG");
                            massageFragment.messages.add(massageFragment.message);
                        }
                        CacheTransaction.commit(massageFragment.database);
                        massageFragment.setupList(massageFragment.messages);
                        try {
                            new SaveMassageTask(massageFragment, jSONArray4).execute(new Void[0]);
                        } catch (Exception e6) {
                            // the fetched list is already shown
                        }
                    } else {
                        massageFragment.loadFromDatabase();
                    }
                } catch (JSONException e7) {
                    CacheTransaction.undo(massageFragment.database);
                    massageFragment.loadFromDatabase();
                }
                if (massageFragment.database.isOpen()) {
                    massageFragment.database.close();
                }
                return;
            }
            default: {
                // Unlike the other branches no progress dialog is touched, and a false status
                // leaves the screen and the table as they are.
                ExamFragment examFragment = (ExamFragment) this.target;
                String str4 = (String) response;
                try {
                    examFragment.swipeRefresh.setRefreshing(false);
                    JSONObject jSONObject6 = new JSONObject(str4);
                    if (jSONObject6.getBoolean("status")) {
                        examFragment.lastId = "DELETE FROM _test ;";
                        examFragment.openDatabase();
                        CacheTransaction.begin(examFragment.db);
                        examFragment.db.execSQL(examFragment.lastId);
                        String string5 = jSONObject6.getString("data");
                        JSONArray jSONArray5 = new JSONArray(string5);
                        examFragment.records = new ArrayList<>();
                        for (int i3 = 0; i3 < jSONArray5.length(); i3++) {
                            JSONObject jSONObject7 = jSONArray5.getJSONObject(i3);
                            examFragment.currentRecord = new AttendanceRecord();
                            examFragment.currentRecord.id = jSONObject7.getString("ID");
                            // Starts one ExamRequestThread per row as the row is read, so 10 rows
                            // start 10 threads; threads already started keep running if a later
                            // getString throws.
                            new ExamRequestThread(examFragment, jSONObject7.getString("ID")).start();
                            examFragment.currentRecord.title = jSONObject7.getString("Name");
                            examFragment.records.add(examFragment.currentRecord);
                        }
                        // As in the advice branch, only the DELETE is inside the transaction;
                        // ExamInsertTask receives the array afterwards.
                        CacheTransaction.commit(examFragment.db);
                        examFragment.showRecords(examFragment.records);
                        try {
                            new ExamInsertTask(examFragment, jSONArray5).execute(new Void[0]);
                        } catch (Exception e8) {
                            Log.e("e", e8.getMessage());
                        }
                    }
                } catch (JSONException e9) {
                    CacheTransaction.undo(examFragment.db);
                    examFragment.loadExamsFromDatabase();
                }
                // closeDatabase runs on every path that reaches here, including the JSON failure
                // path.
                examFragment.closeDatabase();
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.type) {
            case 1: {
                StartActivity startActivity = (StartActivity) this.target;
                if (startActivity.loadingDialog.isShowing()) {
                    startActivity.loadingDialog.dismiss();
                }
                // TimeoutError, NoConnectionError and NetworkError count as no connection and show
                // no_net; any other Volley error, such as a server error status, shows the generic
                // error.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof NetworkError)) {
                    Snackbar.make(startActivity.frameLayout, R.string.no_net, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(startActivity.frameLayout, R.string.error, Snackbar.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                NoteFragment noteFragment = (NoteFragment) this.target;
                // Cached notes are loaded first, so the note screen has content even when the
                // request failed.
                noteFragment.loadNotesFromDatabase();
                if (noteFragment.progressDialog.isShowing()) {
                    noteFragment.progressDialog.dismiss();
                }
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof NetworkError)) {
                    Snackbar.make(noteFragment.fragmentView, R.string.no_net, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(noteFragment.fragmentView, R.string.error, Snackbar.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
