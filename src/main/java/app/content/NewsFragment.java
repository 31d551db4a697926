/*
 * Shows the news feed in a swipe-refreshable list, fetched from the server when online and read
 * from the local SQLite cache otherwise. onCreate must run before onCreateView, since it sets the
 * network checker, session, dialog and database handle that both load paths read. A failed server
 * request reaches NewsRefreshHandler, which falls back to loadFromDatabase. The database field is
 * shared with SaveNewsTask, closed after each use and reopened through openDatabase. Tapping a row
 * opens an image screen or a text screen, passing the article body either way.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dialog.LoadingDialog;
import model.NoteItem;
import app.screens.SyncResponseHandler;
import session.SessionManager;
import app.user.ApiConfig;
import app.user.NetworkChecker;
import wrapper.WrappedAdapter;
import adapter.DividerItemDecoration;
import adapter.FeedCardAdapter;
import adapter.ItemClickListener;
import adapter.RecyclerTouchListener;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.activity.ContentTextActivity;
import com.lanmedex.followapp_core.adapter.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment
{
    public static final int DEFAULT_FLAG;
    public FeedCardAdapter adapter;
    public ImageView backgroundImage;
    public Context context;
    public Cursor cursor;
    /**
     * Handle on the std_mng.db cache, also used by SaveNewsTask; closed after every read or save
     * and replaced by openDatabase when reopened.
     */
    public SQLiteDatabase database;
    /**
     * Rows from the last cache read; the click handler indexes this list by tapped position, so it
     * has to match the list given to setupList.
     */
    public ArrayList<NoteItem> items;
    public NoteItem item;
    public NetworkChecker networkMonitor;
    public String query;
    public RecyclerView recyclerView;
    public String requestTag;
    public View rootView;
    public LoadingDialog progressDialog;
    public SessionManager userSession;
    public SwipeRefreshLayout swipeRefresh;
    public View newsView;
    
    static {
        DEFAULT_FLAG = 0;
    }
    
    /**
     * Starts a server fetch, showing the blocking dialog only when no swipe is in progress, since
     * the spinner already shows progress then.
     */
    public final void loadFromServer() {
        if (this.swipeRefresh.isRefreshing()) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        else if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        final String url = "" + ApiConfig.baseUrl;
        // Success goes to SyncResponseHandler with code 1 and failure to NewsRefreshHandler; the
        // request is queued under the tag "news" with the session GUID and request id 6 as form
        // fields.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, url, new SyncResponseHandler(1, this), new NewsRefreshHandler(this)) {
            @Override
            public final Map<String, String> getParams() {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("GUID", NewsFragment.this.userSession.getGuid());
                hashMap.put("Req_ID", "6");
                return hashMap;
            }
        }, "news");
    }
    
    /**
     * Rebuilds the list from the cache and binds it; unlike the message screen it reads every row
     * with no user filter. An exception is swallowed, so the adapter on screen is not replaced.
     */
    public final void loadFromDatabase() {
        try {
            this.query = "SELECT * FROM news ;";
            // Reopens the handle if an earlier load or save closed it.
            this.openDatabase();
            this.cursor = this.database.rawQuery(this.query, null);
            this.items = new ArrayList<NoteItem>();
            if (this.cursor.moveToFirst()) {
                do {
                    this.item = new NoteItem();
                    // Columns by index: 1 id, 2 title, 3 body, 4 date, 5 image name; column 0 is
                    // not read.
                    this.item.id = this.cursor.getString(1);
                    this.item.title = this.cursor.getString(2);
                    this.item.date = this.cursor.getString(4);
                    this.item.img = this.cursor.getString(5);
                    this.item.content = this.cursor.getString(3);
                    this.items.add(this.item);
                } while (this.cursor.moveToNext());
            }
            this.swipeRefresh.setRefreshing(false);
            if (this.database.isOpen()) {
                this.database.close();
            }
            // An empty table still binds an empty adapter, leaving the background image visible.
            this.setupList(this.items);
        }
        catch (Exception ex) {}
        finally {
            // The cursor is closed on every path; a failed read also stops the spinner and closes
            // the cache.
            if (this.cursor != null) this.cursor.close();
            this.swipeRefresh.setRefreshing(false);
            if (this.database.isOpen()) {
                this.database.close();
            }
        }
    }
    
    /**
     * Opens the cache only when the current handle is closed; the field then points at the new
     * handle, which SaveNewsTask also reads.
     */
    public final void openDatabase() {
        if (!this.database.isOpen()) {
            this.database = this.getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_news, viewGroup, false);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setElevation(10.0f);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setTitle(this.getString(R.string.nav_item_home));
        this.backgroundImage = (ImageView)this.rootView.findViewById(R.id.imgBG);
        this.newsView = this.rootView.findViewById(R.id.NewsFragment);
        final RecyclerView recyclerView = (RecyclerView)this.rootView.findViewById(R.id.rv);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipe_refresh_layout);
        (this.swipeRefresh = swipeRefreshLayout).setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        try {
            // The same handler class is the error listener of loadFromServer, so a swipe and a
            // failed fetch act on one fragment.
            final NewsRefreshHandler onRefreshListener = new NewsRefreshHandler(this);
            this.swipeRefresh.setOnRefreshListener(onRefreshListener);
        }
        catch (Exception ex) {}
        // First load: the server when connected, otherwise the cache with a no-network toast.
        if (this.networkMonitor.isConnected()) {
            this.loadFromServer();
        }
        else {
            this.loadFromDatabase();
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        }
        return this.rootView;
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.context = this.getActivity().getApplicationContext();
        this.networkMonitor = NetworkChecker.getInstance(this.getActivity());
        this.userSession = SessionManager.getInstance(this.context);
        (this.progressDialog = new LoadingDialog(this.getActivity(), this.getString(R.string.please_wait))).setCancelable(false);
        // This first handle serves the first cache read or save; later ones come from
        // openDatabase.
        this.database = this.getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }
    
    /**
     * Wraps a new adapter around list and attaches a touch listener that opens the tapped item.
     */
    public final void setupList(final List<NoteItem> list) {
        final FeedCardAdapter adapter = this.adapter = new FeedCardAdapter((ArrayList<NoteItem>)list);
        final WrappedAdapter wrappedAdapter = new WrappedAdapter<>(adapter, this.recyclerView);
        this.recyclerView.setAdapter(wrappedAdapter);
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.context, this.recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(final int n) {
                final NoteItem noteItem = NewsFragment.this.items.get(n);
                Intent intent;
                // "null" marks an item without an image
                if (!noteItem.img.equals("null")) {
                    // Image names go to the image screen with no file-type check, unlike the
                    // message list's PDF branch, and carry type 1.
                    intent = new Intent(NewsFragment.this.getContext(), ContentImageActivity.class);
                    intent.putExtra("img_url", ApiConfig.newsImageBaseUrl + noteItem.img);
                    intent.putExtra("img_name", noteItem.img);
                    intent.putExtra("news", noteItem.content);
                    intent.putExtra("date", noteItem.date);
                    intent.putExtra("title", noteItem.title);
                    intent.putExtra("id", noteItem.id);
                    intent.putExtra("type", 1);
                }
                else {
                    // Text-only items still pass the article body as the "news" extra.
                    intent = new Intent(NewsFragment.this.getContext(), ContentTextActivity.class);
                    intent.putExtra("news", noteItem.content);
                    intent.putExtra("date", noteItem.date);
                    intent.putExtra("title", noteItem.title);
                    intent.putExtra("id", noteItem.id);
                }
                NewsFragment.this.startActivity(intent);
                NewsFragment.this.getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
            
            @Override
            public void onItemLongPress() {
            }
        }));
        if (this.adapter.getItemCount() != 0) {
            // 4 is View.INVISIBLE; the image is hidden once at least one row exists and is
            // otherwise left unchanged.
            this.backgroundImage.setVisibility(4);
        }
    }
}
