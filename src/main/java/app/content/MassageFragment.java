/*
 * Shows the user's messages in a swipe-refreshable list, fetched from the server when online and
 * read from the local SQLite cache otherwise. onCreate must run before onCreateView, since it sets
 * the session, network checker, dialog and database handle that both load paths read. A failed
 * server request reaches MassageRefreshHandler, which falls back to loadFromDatabase. The database
 * field is shared with SaveMassageTask, closed after each use and reopened through openDatabase.
 * Tapping a row opens a PDF viewer, an image screen or a text screen depending on the item's file
 * name.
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

import dialog.LoadingDialog;
import model.NoteItem;
import app.screens.ResponseHandler;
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
import android.net.Uri;
import com.lanmedex.followapp_core.adapter.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MassageFragment extends Fragment
{
    public static final int DEFAULT_FLAG;
    public ImageView backgroundImage;
    public Cursor cursor;
    public Context context;
    /**
     * Handle on the std_mng.db cache, also used by SaveMassageTask; it is closed after every read
     * or save and replaced by openDatabase when reopened.
     */
    public SQLiteDatabase database;
    public View fragmentView;
    /**
     * Rows from the last cache read; the click handler indexes this list by tapped position, so it
     * has to match the list handed to setupList.
     */
    public ArrayList<NoteItem> messages;
    public NoteItem message;
    public NetworkChecker networkMonitor;
    public String query;
    public RecyclerView recyclerView;
    public String requestTag;
    public FeedCardAdapter adapter;
    public LoadingDialog progressDialog;
    public SessionManager userSession;
    public SwipeRefreshLayout swipeRefresh;
    
    static {
        DEFAULT_FLAG = 0;
    }
    
    /**
     * Starts a server fetch; the blocking dialog is shown only when no swipe is in progress, since
     * the spinner already shows progress, and is dismissed during a swipe.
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
        // Success goes to ResponseHandler with code 3 and failure to MassageRefreshHandler; the
        // request is queued under the tag "massage" and sends the session GUID and request id 8 as
        // form fields.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, url, new ResponseHandler(3, this), new MassageRefreshHandler(this)) {
            @Override
            public final Map<String, String> getParams() {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("GUID", MassageFragment.this.userSession.getGuid());
                hashMap.put("Req_ID", "8");
                return hashMap;
            }
        }, "massage");
    }
    
    /**
     * Rebuilds the list from the cache: reads the current user's rows, maps them into NoteItems,
     * stops the spinner, closes the database and binds the result. An exception is swallowed, so
     * the adapter on screen is not replaced.
     */
    public final void loadFromDatabase() {
        try {
            this.query = "SELECT * FROM _massage WHERE User_ID=?;";
            // Rows are filtered by the session GUID, the same value SaveMassageTask stores with
            // each message.
            final String[] queryArgs = { String.valueOf(this.userSession.getGuid()) };
            // Reopens the handle if an earlier load or save closed it.
            this.openDatabase();
            this.cursor = this.database.rawQuery(this.query, queryArgs);
            this.messages = new ArrayList<NoteItem>();
            if (this.cursor.moveToFirst()) {
                do {
                    this.message = new NoteItem();
                    // Columns are read by index: 1 id, 2 title, 4 date, 5 file name; columns 0 and
                    // 3 are not used here.
                    this.message.id = this.cursor.getString(1);
                    this.message.title = this.cursor.getString(2);
                    this.message.date = this.cursor.getString(4);
                    this.message.img = this.cursor.getString(5);
                    this.messages.add(this.message);
                } while (this.cursor.moveToNext());
            }
            this.swipeRefresh.setRefreshing(false);
            if (this.database.isOpen()) {
                this.database.close();
            }
            // An empty cache still binds an empty adapter, leaving the background image visible.
            this.setupList(this.messages);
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
     * Opens the cache only when the current handle is closed, so callers can call it before every
     * access; the field then points at the new handle, which SaveMassageTask also reads.
     */
    public final void openDatabase() {
        if (!this.database.isOpen()) {
            this.database = this.getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_massage, viewGroup, false);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setElevation(8.0f);
        this.backgroundImage = (ImageView)inflate.findViewById(R.id.imgBG);
        this.fragmentView = inflate.findViewById(R.id.MassageFragment);
        (this.recyclerView = (RecyclerView)inflate.findViewById(R.id.rv)).setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)inflate.findViewById(R.id.swipe_refresh_layout);
        (this.swipeRefresh = swipeRefreshLayout).setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        try {
            // The same handler class is the error listener of loadFromServer, so a swipe and a
            // failed fetch act on one fragment.
            final MassageRefreshHandler onRefreshListener = new MassageRefreshHandler(this);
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
        return inflate;
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.context = this.getActivity().getApplicationContext();
        this.userSession = SessionManager.getInstance(this.context);
        this.networkMonitor = NetworkChecker.getInstance(this.getActivity());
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
                final NoteItem noteItem = MassageFragment.this.messages.get(n);
                Intent intent;
                // "null" marks an item without an attached file
                if (!noteItem.img.equals("null")) {
                    // The last three characters choose the viewer: "a.pdf" opens pdfBaseUrl +
                    // "a.pdf" through ACTION_VIEW in whatever app handles it, while "b.jpg" opens
                    // ContentImageActivity; img needs at least three characters here.
                    if (noteItem.img.substring(noteItem.img.length() - 3).equals("pdf")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.pdfBaseUrl + noteItem.img));
                        intent.putExtra("img_url", ApiConfig.pdfBaseUrl + noteItem.img);
                    }
                    else {
                        intent = new Intent(MassageFragment.this.getContext(), ContentImageActivity.class);
                        intent.putExtra("img_url", ApiConfig.imageBaseUrl + noteItem.img);
                    }
                    intent.putExtra("img_name", noteItem.img);
                    intent.putExtra("news", "");
                    intent.putExtra("date", noteItem.date);
                    intent.putExtra("title", noteItem.title);
                    intent.putExtra("id", noteItem.id);
                    intent.putExtra("type", 3);
                }
                else {
                    // Items without a file open the text screen with an empty body.
                    intent = new Intent(MassageFragment.this.getContext(), ContentTextActivity.class);
                    intent.putExtra("news", "");
                    intent.putExtra("date", noteItem.date);
                    intent.putExtra("title", noteItem.title);
                    intent.putExtra("id", noteItem.id);
                }
                MassageFragment.this.startActivity(intent);
                MassageFragment.this.getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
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
