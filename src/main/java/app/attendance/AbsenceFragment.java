/*
 * Shows the user's absence notices in a list, taking them from the server when online and from the
 * local SQLite cache otherwise. A successful list response clears the _absence table and builds
 * records from the JSON array. It then starts one follow-up request thread per item, shows the
 * list, and hands the array to AbsenceInsertTask to refill the table in the background. Any
 * failure, bad JSON or false status falls back to the cached rows instead. The db handle is shared
 * with that task, and openDatabase reopens it whenever closeDatabase has closed it.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.screens.SyncResponseHandler;
import app.user.ApiConfig;
import app.user.NetworkChecker;
import adapter.DividerItemDecoration;
import adapter.FeedAdapter;
import dialog.LoadingDialog;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import model.AttendanceRecord;
import session.SessionManager;
import wrapper.WrappedAdapter;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppController;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenceFragment extends Fragment {

    public RecyclerView recyclerView;
    public FeedAdapter adapter;

    public NetworkChecker connectivity;
    public Context context;
    public SessionManager session;
    /**
     * Rebuilt from scratch by both the network and the cache paths, so it only ever holds the most
     * recent load.
     */
    public ArrayList<AttendanceRecord> records;
    public String sql, query;
    /**
     * Scratch record reused across loop iterations; each pass assigns a fresh instance before
     * filling it.
     */
    public AttendanceRecord tmp;
    public SwipeRefreshLayout swipeRefresh;
    public View root;
    public ImageView background;
    public LoadingDialog pDialog;
    /**
     * One handle shared with AbsenceInsertTask; it may be closed between loads, so callers go
     * through openDatabase first.
     */
    public SQLiteDatabase db;
    /**
     * Kept as a field so the catch in loadAbsencesFromDatabase can close it after a partial read.
     */
    public Cursor res;

    public AbsenceFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment instance
        setRetainInstance(true);


        // The application context outlives the activity, which matters because this fragment
        // instance is retained across recreation.
        context = getActivity().getApplicationContext();
        connectivity = NetworkChecker.create(getActivity());
        session = SessionManager.create(context);
        // Not cancelable, so it stays up until hideLoading dismisses it from a response or error
        // callback.
        pDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        pDialog.setCancelable(false);

        // Opened once here; later loads reopen it through openDatabase because closeDatabase runs
        // after every load.
        db = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_absence, container, false);
        background = (view.findViewById(R.id.imgBG));
        root = view.findViewById(R.id.AbsenceFragment);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright);

        try {
            // A failure while attaching the refresh listener is swallowed, so the list still loads
            // without pull-to-refresh.
            swipeRefresh.setOnRefreshListener(new SyncResponseHandler(3, this));
        } catch (Exception e) {

        }

        // Offline start skips the request entirely and shows the cached rows right away.
        if (connectivity.isOnline()) {
            fetchAbsences();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net),
                    Toast.LENGTH_SHORT).show();
            loadAbsencesFromDatabase();
        }
        return view;
    }

    public void showRecords(List<AttendanceRecord> moviesList) {
        // The cast requires callers to pass an ArrayList; both loaders here do.
        adapter = new FeedAdapter((ArrayList<AttendanceRecord>) moviesList);
        WrappedAdapter mWrappedAdapter;
        
        mWrappedAdapter = new WrappedAdapter<>(adapter, recyclerView);
        recyclerView.setAdapter(mWrappedAdapter);
        // The placeholder is only hidden, never shown again, so an empty reload keeps whatever
        // state it had.
        if (adapter.getItemCount() != 0) {
            background.setVisibility(View.INVISIBLE);
        }
    }

    public void fetchAbsences() {
        // During a pull-to-refresh the swipe spinner already shows progress, so the modal dialog
        // is dismissed instead of opened.
        if (swipeRefresh.isRefreshing())
            hideLoading();
        else {
            if (!pDialog.isShowing())
                pDialog.show();
        }

        // Creating the request
        String REQUEST_TAG = "" + ApiConfig.listUrl;

        StringRequest req = new StringRequest(Request.Method.POST,
                REQUEST_TAG, new Response.Listener() {

            @Override
            public void onResponse(Object o) {
                // Volley delivers the body as a String for a StringRequest, so this cast holds.
                String response = (String) o;

                hideLoading();
                swipeRefresh.setRefreshing(false);
                try {
                    // A body that is not JSON or lacks a status field throws JSONException and
                    // lands in the cache fallback below.
                    JSONObject jObj = new JSONObject(response);
                    boolean status = jObj.getBoolean("status");
                    // Check for status node in json
                    if (status) {
                        // Deletes rows for every user, not just the current one, before the fresh
                        // rows are inserted.
                        sql = "DELETE FROM _absence ;";
                        openDatabase();
                        db.execSQL(sql);
                        JSONArray feedArray = new JSONArray(
                                jObj.getString("data"));
                        records = new ArrayList<>();
                        for (int i = 0; i < feedArray.length(); i++) {

                            JSONObject feedObj = feedArray.getJSONObject(i);

                            tmp = new AttendanceRecord();
                            tmp.title = feedObj
                                    .getString("MSG");

                            tmp.date = feedObj
                                    .getString("Date");
                            String id = feedObj
                                    .getString("ID");
                            // Each item triggers its own background request carrying its ID; its
                            // result is not awaited before the list is shown.
                            AbsenceRequestThread r = new AbsenceRequestThread(AbsenceFragment.this,id);
                            r.start();

                            records.add(tmp);

                        }
                        // The list is shown from memory before the cache write finishes, so the
                        // screen does not wait on the inserts.
                        showRecords(records);
                        try {
                            // The task's constructor takes an extra database reference, so the
                            // closeDatabase call at the end of this handler does not shut the
                            // handle the inserts need.
                            new AbsenceInsertTask(AbsenceFragment.this, feedArray)
                                    .execute();
                        } catch (Exception e) {

                        }
                    } else {
                        loadAbsencesFromDatabase();
                    }
                } catch (JSONException e) {
                    loadAbsencesFromDatabase();
                }
                // Runs on every success path; after a fallback load the handle is already closed
                // and isOpen skips the close.
                closeDatabase();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The cached list is shown first, then the snackbar explains why the live data is
                // missing.
                loadAbsencesFromDatabase();
                hideLoading();
                // Timeouts and connection failures get the no-network message; any other Volley
                // error gets the generic one.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Snackbar.make(root, R.string.no_net, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(root, R.string.error, Snackbar.LENGTH_LONG).show();
                }
            }
        }) {

            // request parameters
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The session GUID identifies the user; Req_ID selects this list from the shared
                // list endpoint.
                params.put("GUID", session.getGuid());
                params.put("Req_ID", "1");
                return params;
            }
        };
        // The absence tag lets queued requests for this screen be found as a group in the shared
        // queue.
        AppController.getInstance().addToRequestQueue(req, "absence");
    }

    public void hideLoading() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public void loadAbsencesFromDatabase() {
        try {


            query = "SELECT * FROM _absence WHERE User_ID=?;";
            openDatabase();
            // Filtered by the session GUID, matching the User_ID that AbsenceInsertTask writes.
            res = db.rawQuery(query, new String[]{session.getGuid()});
            records = new ArrayList<>();
            if (res.moveToFirst()) {
                do {
                    // Binding all fields to the list-object

                    tmp = new AttendanceRecord();
                    // Reads columns 1 and 2 by position, skipping column 0, so the _absence column
                    // order must stay fixed.
                    tmp.title = res.getString(1);
                    tmp.date = res.getString(2);
                    records.add(tmp);

                } while (res.moveToNext());
            }
            res.close();
            // Stops the pull-to-refresh spinner, since this path can end a refresh started
            // offline.
            swipeRefresh.setRefreshing(false);

            // closing resources
            closeDatabase();

            showRecords(records);

        } catch (Exception e) {
            // The cache is closed all the same.
            if (res != null) res.close();
            // A failed read leaves the list as it was; only the spinner state and the handle are
            // affected.
            closeDatabase();

        }
    }

    public void openDatabase() {
        // Reopening assigns a new handle to the shared field, which AbsenceInsertTask also reads
        // through the fragment.
        if (!db.isOpen())
            db = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    public void closeDatabase() {
        // Because of the extra reference taken by AbsenceInsertTask, this close may only release a
        // reference rather than shut the database.
        if (db.isOpen())
            db.close();
    }


}
