/*
 * Lists advice items from the server and falls back to a local std_mng.db cache when offline or
 * when the request fails. onCreateView picks the path. fetchAdvice posts a request whose reply
 * goes to ResponseHandler and whose errors go to AdviceRefreshListener, which also drives
 * pull-to-refresh. loadAdviceFromDb reads the advice table into the advices list. Either way,
 * showAdvice binds the rows and opens ContentImageActivity for a tapped one. The database handle
 * is shared with SaveAdviceTask, and openDatabase reopens it because loads and saves close it
 * after each use.
 */
package app.content;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.adapter.AppController;

import adapter.FeedCardAdapter;
import adapter.ItemClickListener;
import adapter.DividerItemDecoration;
import adapter.RecyclerTouchListener;
import app.screens.ResponseHandler;
import app.user.ApiConfig;
import app.user.NetworkChecker;
import dialog.LoadingDialog;
import model.NoteItem;
import session.SessionManager;
import wrapper.WrappedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdviceFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;
    public View adviceView;
    /**
     * Item clicks index into this list by position, so it must hold the same rows last passed to
     * showAdvice.
     */
    public ArrayList<NoteItem> advices;
    public Context appContext;
    public ImageView backgroundImage;
    public Cursor cursor;
    public NetworkChecker connectivity;
    public NoteItem currentAdvice;
    /**
     * Opened in onCreate and closed after each cache read or save; openDatabase reopens it on
     * demand.
     */
    public SQLiteDatabase database;
    public FeedCardAdapter adapter;
    public LoadingDialog progressDialog;
    public RecyclerView recyclerView;
    public View rootView;

    public SwipeRefreshLayout swipeRefresh;
    public String sql;
    public String statement;
    public String pendingText;
    public SessionManager session;

    public final void fetchAdvice() {
        // Only one progress indicator shows at a time. During a pull-to-refresh the swipe spinner
        // already shows progress, so the dialog is hidden; otherwise the dialog is shown unless it
        // is already up.
        if (this.swipeRefresh.isRefreshing()) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } else if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        String url = "" + ApiConfig.apiUrl;
        ResponseHandler responseHandler = new ResponseHandler(2, this);
        AdviceRefreshListener errorListener = new AdviceRefreshListener(this);
        // Sent as a form-encoded POST. getParams is read when Volley builds the body, so the GUID
        // comes from the session at send time.
        StringRequest request = new StringRequest(Request.Method.POST, url, responseHandler, errorListener) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("GUID", AdviceFragment.this.session.getGuid());
                hashMap.put("Req_ID", "5");
                return hashMap;
            }
        };
        // Tagged "advice" in the shared queue, so these requests can be cancelled by that tag.
        AppController.getInstance().addToRequestQueue(request, "advice");
    }

    public final void loadAdviceFromDb() {
        try {
            this.sql = "SELECT * FROM advice ;";
            openDatabase();
            // Columns are read by position, 1 to 5, so this depends on the advice table's column
            // order; column 0 is not read.
            this.cursor = this.database.rawQuery(this.sql, null);
            // A new list replaces the old one on every load, so refreshing never doubles the rows.
            this.advices = new ArrayList<>();
            if (this.cursor.moveToFirst()) {
                do {
                    this.currentAdvice = new NoteItem();
                    this.currentAdvice.id = this.cursor.getString(1);
                    this.currentAdvice.title = this.cursor.getString(2);
                    this.currentAdvice.date = this.cursor.getString(4);
                    this.currentAdvice.img = this.cursor.getString(5);
                    this.currentAdvice.content = this.cursor.getString(3);
                    this.advices.add(this.currentAdvice);
                } while (this.cursor.moveToNext());
            }
            this.cursor.close();
            // Stops the pull-to-refresh spinner whether or not any rows were found.
            this.swipeRefresh.setRefreshing(false);
            if (this.database.isOpen()) {
                this.database.close();
            }
            // Called after the database is closed; an empty table still reaches showAdvice, with
            // an empty list.
            showAdvice(this.advices);
        } catch (Exception unused) {
            // A failed read also stops the spinner and closes the cache.
            if (this.cursor != null) this.cursor.close();
            this.swipeRefresh.setRefreshing(false);
            if (this.database.isOpen()) {
                this.database.close();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appContext = getActivity().getApplicationContext();
        this.connectivity = NetworkChecker.getInstance(getActivity());
        this.session = SessionManager.from(this.appContext);
        this.progressDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        this.progressDialog.setCancelable(false);
        // Opened before onCreateView, which reads the cache right away when the device is offline.
        this.database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_family, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10.0f);
        this.backgroundImage = (ImageView) this.rootView.findViewById(R.id.imgBG);
        this.adviceView = this.rootView.findViewById(R.id.AdviceFragment);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.appContext));
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright);
        try {
            // The same listener type also receives the request errors from fetchAdvice.
            this.swipeRefresh.setOnRefreshListener(new AdviceRefreshListener(this));
        } catch (Exception unused) {
        }
        // Offline starts read the cache and show a no-network toast. Online starts fetch, and a
        // failed fetch also ends in the cache through AdviceRefreshListener.
        if (this.connectivity.isConnected()) {
            fetchAdvice();
        } else {
            loadAdviceFromDb();
            Toast.makeText(getActivity().getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
        return this.rootView;
    }

    public final void showAdvice(List<NoteItem> list) {
        // Builds a new adapter and wrapper on each call, replacing whatever the list showed
        // before.
        this.adapter = new FeedCardAdapter((ArrayList) list);
        WrappedAdapter wrappedAdapter = new WrappedAdapter<>(this.adapter, this.recyclerView);
        this.recyclerView.setAdapter(wrappedAdapter);
        RecyclerView recyclerView = this.recyclerView;
        Context context = this.appContext;
        RecyclerTouchListener recyclerTouchListener = new RecyclerTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public final void onItemLongPress() {
            }

            @Override
            public final void onItemClick(int i) {
                AdviceFragment fragment = AdviceFragment.this;
                // Looks the row up in advices, not in the list passed to showAdvice.
                NoteItem advice = fragment.advices.get(i);
                Intent intent = new Intent(fragment.getContext(), ContentImageActivity.class);
                // The image URL is imageBaseUrl with the stored file name appended and no
                // separator added; the bare name is sent as img_name.
                intent.putExtra("img_url", ApiConfig.imageBaseUrl + advice.img);
                intent.putExtra("img_name", advice.img);
                intent.putExtra("news", advice.content);
                intent.putExtra("date", advice.date);
                intent.putExtra("title", advice.title);
                intent.putExtra("id", advice.id);
                intent.putExtra("type", 2);
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        recyclerView.addOnItemTouchListener(recyclerTouchListener);
        // Value 4 is View.INVISIBLE. The background image is hidden only when there are rows; an
        // empty list leaves it as it was.
        if (this.adapter.getItemCount() != 0) {
            this.backgroundImage.setVisibility(4);
        }
    }

    /**
     * Needed because loadAdviceFromDb and SaveAdviceTask close the shared handle after use; a
     * handle that is still open is reused as is.
     */
    public final void openDatabase() {
        if (!this.database.isOpen()) {
            this.database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }
}
