/*
 * Lists the user's exams from the server, or from the _test table of the local SQLite cache when
 * offline or on error. Both the first view and each pull-to-refresh fire two independent POSTs to
 * the list endpoint, one for exams and one for marks. Their success handlers are ResponseHandler
 * and SyncResponseHandler, which receive this fragment. Tapping a row opens ExamActivity with that
 * exam's title and ID. The shared db handle is reopened on demand by openDatabase after
 * closeDatabase has closed it.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.screens.ErrorHandler;
import app.screens.ResponseHandler;
import app.screens.SyncResponseHandler;
import app.user.ApiConfig;
import app.user.NetworkChecker;
import adapter.FeedAdapter;
import adapter.ItemClickListener;
import adapter.RecyclerTouchListener;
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
import com.lanmedex.followapp_core.activity.ExamActivity;
import com.lanmedex.followapp_core.adapter.AppController;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamFragment extends Fragment {

    public FeedAdapter mAdapter;
    public RecyclerView recyclerView;
    public NetworkChecker connectivity;
    public Context context;
    public SessionManager session;
    /**
     * Item clicks index into this field, so it must match the list currently attached to the
     * RecyclerView.
     */
    public ArrayList<AttendanceRecord> records;
    public String sql;
    public AttendanceRecord tmp;
    /** The row being read by ResponseHandler's exam list. */
    public AttendanceRecord currentRecord;
    public SwipeRefreshLayout swipeRefresh;
    public View root;
    public ImageView background;
    /**
     * Handle shared with whatever code receives this fragment; openDatabase reassigns it when it
     * has been closed.
     */
    public SQLiteDatabase db;
    /**
     * Held as a field so the catch in loadExamsFromDatabase can close a cursor left open by a
     * failed read.
     */
    public Cursor res;
    public String lastId;
    public String lastTitle;

    public ExamFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        connectivity = NetworkChecker.create(getActivity());
        session = SessionManager.create(context);
        // Opened once here; later loads reopen it through openDatabase because closeDatabase runs
        // after every load.
        db = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam, container, false);

        background = view.findViewById(R.id.imgBG);
        root = view.findViewById(R.id.ExamFragment);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright);
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The same online/offline choice as the first load, so a refresh offline just
                    // rereads the cache.
                    if (connectivity.isOnline()) {
                        fetchExams();
                        // Sent right after the exam request without waiting for it; the two
                        // responses can arrive in either order.
                        fetchMarks();
                    } else {
                        loadExamsFromDatabase();
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {

        }

        if (connectivity.isOnline()) {
            fetchExams();
            fetchMarks();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net),
                    Toast.LENGTH_SHORT).show();
            loadExamsFromDatabase();
        }

        return view;
    }

    public void fetchExams() {
        String URL = "" + ApiConfig.listUrl;

        // The success path is left to ResponseHandler, so only the failure path is handled in this
        // method.
        StringRequest req = new StringRequest(Request.Method.POST,
                URL, new ResponseHandler(5, ExamFragment.this),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure shows cached exams first, then the snackbar gives the
                        // reason.
                        loadExamsFromDatabase();
                        // Timeouts and connection failures get the no-network message; other
                        // Volley errors get the generic one.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                            Snackbar.make(root, R.string.no_net, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(root, R.string.error, Snackbar.LENGTH_LONG).show();
                        }
                    }
                })

        {

            // request parameters
            @Override
            public Map<String, String> getParams() {
                Map<String, String> m = new HashMap<>();
                m.put("GUID", session.getGuid());
                // The same endpoint as fetchMarks; only Req_ID tells the two requests apart.
                m.put("Req_ID", "2");
                return m;
            }

        };
        AppController.getInstance().addToRequestQueue(req,
                "exam");

    }

    public void fetchMarks() {
        String URL = "" + ApiConfig.listUrl;

        // Method 1 is Volley's POST constant, the same method fetchExams names explicitly.
        StringRequest req = new StringRequest(
                1, URL, new SyncResponseHandler(4, ExamFragment.this), new ErrorHandler(1)) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> m = new HashMap<>();
                m.put("GUID", session.getGuid());
                // Sent with the same session GUID as the exam list, under its own Req_ID.
                m.put("Req_ID", "11");
                return m;
            }

        };
        AppController.getInstance().addToRequestQueue(req,
                "marks");

    }

    public void showRecords(List<AttendanceRecord> moviesList) {
        // The cast requires an ArrayList, which loadExamsFromDatabase always passes.
        mAdapter = new FeedAdapter((ArrayList<AttendanceRecord>) moviesList);
        WrappedAdapter mWrappedAdapter = new WrappedAdapter<>(mAdapter, recyclerView);
        recyclerView.setAdapter(mWrappedAdapter);

        // Every call adds another touch listener to the same RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the records field rather than the moviesList argument, so the two must be
                // the same list.
                AttendanceRecord r = records.get(position);
                Intent i = new Intent(getContext(), ExamActivity.class);
                i.putExtra("title", r.title);
                // The ID comes from column 1 of _test when the list was loaded from the cache.
                i.putExtra("ID", r.id);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
            @Override
            public void onItemLongPress() {

            }
        }));
        // Replaces the wrapped adapter set above, so the plain FeedAdapter is what ends up
        // attached.
        recyclerView.setAdapter(mAdapter);
        // The placeholder is only ever hidden here, never shown again on an empty reload.
        if (mAdapter.getItemCount() != 0) {
            background.setVisibility(View.INVISIBLE);
        }
    }

    public void loadExamsFromDatabase() {
        try {
            // Reads every cached row with no User_ID filter, unlike the absence cache query.
            sql = "SELECT * FROM _test ;";
            openDatabase();
            res = db.rawQuery(sql, null);
            records = new ArrayList<>();
            if (res.moveToFirst()) {
                do {
                    // Binding all fields to the list-object
                    tmp = new AttendanceRecord();
                    // Columns 1 and 2 are read by position, so the _test column order must stay
                    // fixed.
                    tmp.id = res.getString(1);
                    tmp.title = res.getString(2);
                    records.add(tmp);
                } while (res.moveToNext());
            }
            res.close();
            swipeRefresh.setRefreshing(false);
            // closing resources
            closeDatabase();
            showRecords(records);
        } catch (Exception e) {
            // A failed read stops the spinner here and closes the cache.
            if (res != null) res.close();
            // The spinner is stopped on failure too; otherwise a refresh that hits a bad cache
            // would spin forever.
            swipeRefresh.setRefreshing(false);
            closeDatabase();
        }
    }

    public void openDatabase() {
        // Reopening assigns a new handle, which ExamInsertTask then reads through the fragment's
        // field.
        if (!db.isOpen())
            db = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    public void closeDatabase() {
        if (db.isOpen())
            db.close();
    }
}
