/*
 * Shows the current user's late messages in a list. It loads them from the server when the device
 * is online and from a local SQLite table otherwise. On creation and on every swipe,
 * fetchFromServer posts a request. A reply whose status is true empties the _late table, shows the
 * received items, starts one acknowledgement thread per item and hands the array to LateInsertTask
 * to write the rows back. A false status, a parse failure or a network error falls back to
 * loadFromCache. The code relies on onCreate setting networkChecker, session and database before
 * onCreateView runs, an order the fragment lifecycle guarantees.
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

import adapter.DividerItemDecoration;
import adapter.FeedAdapter;
import app.user.ApiConfig;
import app.user.NetworkChecker;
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

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import user.CacheTransaction;

public class LateFragment extends Fragment {
    public static final int ZERO = 0;
    public ArrayList<AttendanceRecord> lateItems;
    public AttendanceRecord currentItem;
    public View rootView;
    public SessionManager session;
    public FeedAdapter adapter;
    /**
     * Shared by loadFromCache runs, so its catch block can close a cursor left open by a failed
     * read.
     */
    public Cursor cursor;
    public String query;
    /**
     * Holds the last SQL text run: the DELETE set here, or the INSERT that LateInsertTask writes
     * from its background thread.
     */
    public String StringaddItem;
    /**
     * Opened in onCreate and replaced by openDatabase whenever a step has closed it.
     * LateInsertTask reads and closes this same field.
     */
    public SQLiteDatabase database;
    public ImageView backgroundImage;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Application context set in onCreate; onCreateView passes it to the divider decoration.
     */
    public Context context;
    public NetworkChecker networkChecker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_late, container, false);
        backgroundImage = view.findViewById(R.id.imgBG);
        rootView = view.findViewById(R.id.LateFragment);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        try {
            // Each swipe repeats the start-up choice: fetch when connected, otherwise show a short
            // toast and the cached rows.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (networkChecker.isConnected()) {
                        fetchFromServer();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net),
                                Toast.LENGTH_SHORT).show();
                        loadFromCache();
                    }
                }
            });
        } catch (Exception e) {

        }
        // The first load must stay after the view lookups above, because both paths end in
        // showItems and setRefreshing, which use those fields.
        if (networkChecker.isConnected()) {
            fetchFromServer();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net),
                    Toast.LENGTH_SHORT).show();
            loadFromCache();
        }
        return view;
    }

    /**
     * Reads every cached row for the current user into a new list, stops the swipe spinner and
     * shows the list. Columns are read by position: index 1 becomes the title and index 2 the
     * date, and index 0 is never read. Reordering the columns of _late therefore changes what is
     * shown.
     */
    public void loadFromCache() {
        try {
            query = "SELECT * FROM _late WHERE User_ID=?;";
            openDatabase();
            // A null user ID becomes the text "null" through String.valueOf, so no rows match and
            // an empty list is shown.
            cursor = database.rawQuery(query, new String[]{String.valueOf(this.session.getUserId())});
            lateItems = new ArrayList<>();
            // moveToFirst returns false on an empty result, leaving the list empty; showItems then
            // leaves the background image as it was.
            if (cursor.moveToFirst()) {
                do {
                    currentItem = new AttendanceRecord();
                    currentItem.title = cursor.getString(1);
                    currentItem.date = cursor.getString(2);
                    lateItems.add(currentItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            swipeRefresh.setRefreshing(false);
            closeDatabase();
            // The rows were already copied into new objects, so closing the cursor and database
            // before showing them loses nothing.
            showItems(lateItems);
        } catch (Exception e) {
            // A failed read also stops the spinner and closes the cache.
            if (cursor != null) cursor.close();
            swipeRefresh.setRefreshing(false);
            closeDatabase();
        }
    }

    /**
     * Queues a POST for the user's late messages. Volley delivers the reply or the error to the
     * listeners below on the main thread, so each reply handler can touch the views directly.
     */
    public void fetchFromServer() {
        this.session.getClass();
        String url = "" + ApiConfig.requestUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        final String response = (String) obj;
                        try {
                            swipeRefresh.setRefreshing(false);
                            JSONObject jObj = new JSONObject(response);
                            // The status field decides the path. False means the cached rows are
                            // shown. True means data holds a JSON array string that replaces the
                            // cache. A missing status throws JSONException and ends in the catch
                            // below.
                            Boolean error = jObj.getBoolean("status");
                            if (!error) {
                                loadFromCache();
                            } else {
                                // This DELETE has no User_ID filter, so rows cached for every user
                                // are removed, while loadFromCache reads only the current user's
                                // rows.
                                StringaddItem = "DELETE FROM _late ;";
                                openDatabase();
                                // The DELETE runs inside this transaction so the catch below can
                                // undo it if any item fails to parse.
                                CacheTransaction.begin(database);
                                database.execSQL(StringaddItem);
                                String dataset = jObj.getString("data");
                                JSONArray Sync = new JSONArray(dataset);
                                lateItems = new ArrayList<>();
                                // Each item starts its acknowledgement thread at once. If a later
                                // item throws, the acknowledgements already started for earlier
                                // items still go out, and this list is never shown.
                                for (int i = 0; i < Sync.length(); i++) {
                                    JSONObject userObjSync = Sync.getJSONObject(i);
                                    currentItem = new AttendanceRecord();

                                    currentItem.title = userObjSync.getString("MSG");
                                    currentItem.date = userObjSync.getString("Date");
                                    // The ID is used only for the acknowledgement; it is not
                                    // stored in the list or the cache.
                                    String Id = userObjSync.getString("ID");
                                    LateAckThread AckThread = new LateAckThread(LateFragment.this, Id);
                                    AckThread.start();
                                    lateItems.add(currentItem);
                                }
                                // The committed transaction holds only the DELETE. The inserts
                                // happen later in LateInsertTask, outside it.
                                CacheTransaction.commit(database);
                                showItems(lateItems);
                                closeDatabase();
                                try {
                                    LateInsertTask Task = new LateInsertTask(LateFragment.this, Sync);
                                    // AsyncTask.execute runs the inserts off the main thread. Any
                                    // exception while creating or starting the task is dropped,
                                    // which leaves the table empty until a later successful fetch.
                                    Task.execute();
                                } catch (Exception er) {
                                }
                            }
                        } catch (JSONException e) {
                            CacheTransaction.undo(database);
                            // Also reached after the DELETE above, so the cache shown here may
                            // still hold its old rows, as the DELETE is undone first.
                            loadFromCache();
                        }
                        // Runs on every reply path, including after loadFromCache has already
                        // closed the handle. closeDatabase checks isOpen first, so a repeated call
                        // does nothing.
                        closeDatabase();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cached rows are shown before the message. Timeouts and connection failures get
                // the no-network text, and every other error type gets the general error text.
                loadFromCache();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof NetworkError)) {
                    Snackbar.make(rootView, R.string.no_net, Snackbar.LENGTH_LONG).show();
                } else if ((error instanceof ServerError)) {
                    Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_LONG).show();
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user ID is sent under GUID here but under UID in the acknowledgement
                // request. QuizFragment sends Req_ID 4 with the same keys.
                params.put("GUID", session.getUserId());
                params.put("Req_ID", "3");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "late");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three fields are used by onCreateView and by every load, so they are set here,
        // before any view exists.
        context = getActivity().getApplicationContext();
        networkChecker = NetworkChecker.getInstance(getActivity());
        session = SessionManager.getInstance(context);
        // Opens, or creates on first use, the app-private database file that both the late and
        // quiz lists read and write.
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Builds a fresh FeedAdapter on each call and sets it, then replaces it with a WrappedAdapter
     * around it, so only the wrapper stays attached. The cast requires an ArrayList; both callers
     * pass one. The background image is only ever hidden here, never shown again, so it stays
     * hidden after a later empty result.
     */
    public void showItems(List<AttendanceRecord> dataset) {
        Context context = getActivity();
        adapter = new FeedAdapter((ArrayList<AttendanceRecord>) dataset);
        recyclerView.setAdapter(adapter);
        WrappedAdapter myItemAnimator = new WrappedAdapter<>(adapter, recyclerView);

        recyclerView.setAdapter(myItemAnimator);
        if (adapter.getItemCount() != 0) {
            backgroundImage.setVisibility(RecyclerView.INVISIBLE);
        }
    }

    public void openDatabase() {
        // Only a closed handle is replaced, and the replacement is a new object stored in the
        // field. Code that kept the old object still holds a closed handle.
        if (!database.isOpen()) {
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }

    public void closeDatabase() {
        // Does nothing when the handle is already closed, so callers may call this on every path.
        if (database.isOpen()) {
            database.close();
        }
    }
}
