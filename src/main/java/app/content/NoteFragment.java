/*
 * Shows the user's notes in a list. They come from the server when a network is present, and from
 * the local note table when there is none or the server reply is unusable. A good server reply
 * clears the cached rows inside a transaction and starts one read-report thread per note. It then
 * shows the list and hands the same JSON to a background task that refills the table. A single
 * SQLite handle, opened in onCreate and reopened or closed by openDatabase and closeDatabase
 * around each use, is shared by the fetch, the local load and the sync task. Tapping a row opens
 * an image or a text detail screen.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.activity.ContentTextActivity;
import com.lanmedex.followapp_core.adapter.AppController;

import androidx.appcompat.app.AppCompatActivity;
import adapter.DividerItemDecoration;
import adapter.FeedCardAdapter;
import adapter.ItemClickListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import user.CacheTransaction;

public class NoteFragment extends Fragment {
    public static final int Note_LIMIT = 0;
    public Cursor cursor;
    public SQLiteDatabase database;
    public String query;
    /**
     * Holds the SQL statement about to run; the fetch path stores the cache delete here before
     * executing it.
     */
    public String pendingSql;
    public ImageView backgroundImage;
    public Context context;
    public SessionManager session;
    public NetworkChecker networkChecker;
    public ArrayList<NoteItem> notes;
    /**
     * Scratch item used while building a list; each loop pass assigns a fresh one before filling
     * it and adding it.
     */
    public NoteItem currentNote;
    public RecyclerView recyclerView;
    public FeedCardAdapter noteAdapter;
    public LoadingDialog progressDialog;
    public SwipeRefreshLayout swipeRefresh;
    public View fragmentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        session = SessionManager.getInstance(context);
        networkChecker = NetworkChecker.getInstance(getActivity());
        progressDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        // The user cannot dismiss the wait dialog; it is dismissed in code.
        progressDialog.setCancelable(false);
        // Opened here so database is not null when openDatabase and closeDatabase test isOpen
        // later.
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_note, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10);
        backgroundImage = (ImageView) v.findViewById(R.id.imgBG);
        fragmentView = v.findViewById(R.id.NoteFragment);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchNotesFromServer();
                }
            });
        } catch (Exception ignored) {
        }
        // The startup source is chosen once. With a network the server fetch runs, and its
        // failures also fall back to the cache; without one a toast is shown and only the local
        // table is read.
        if (networkChecker.isNetworkAvailable()) {
            fetchNotesFromServer();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            loadNotesFromDatabase();
        }
        return v;
    }

    public final void fetchNotesFromServer() {
        // When the pull-to-refresh spinner is already showing, the modal dialog is hidden so only
        // one progress indicator is visible; a fetch started in code shows the dialog instead.
        if (swipeRefresh.isRefreshing()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } else {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
        String URLText = "" + ApiConfig.notesUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLText, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                JSONArray notes;
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A reply whose status is false leaves the cache untouched and shows it; a
                    // reply that is not JSON or lacks status goes to the catch below, which also
                    // falls back to the cache.
                    if (!jobj.getBoolean("status")) {
                        loadNotesFromDatabase();
                        // loadNotesFromDatabase has already closed the handle; closeDatabase
                        // checks isOpen, so this second call has no effect.
                        closeDatabase();
                        return;
                    }
                    // the server copy replaces the cached notes
                    pendingSql = "DELETE FROM note ;";
                    // The delete runs before "data" is parsed. If parsing then fails, the fallback
                    // load finds the rows from before it, as the delete is undone.
                    openDatabase();
                    CacheTransaction.begin(database);
                    database.execSQL(pendingSql);
                    String result = jobj.getString("data");
                    notes = new JSONArray(result);
                    NoteFragment.this.notes = new ArrayList<>();
                    for (int i = 0; i < notes.length(); i++) {
                        JSONObject noteDetails = notes.getJSONObject(i);
                        currentNote = new NoteItem();
                        currentNote.id = noteDetails.getString("ID");
                        currentNote.title = noteDetails.getString("MSG");
                        currentNote.date = noteDetails.getString("Date");
                        currentNote.img = noteDetails.getString("IMG");
                        String temp = noteDetails.getString("ID");
                        // Read reports are started as each note is parsed, before the commit, so
                        // they are sent even if a later note fails to parse and the list then
                        // comes from the cache.
                        new NoteReadThread(NoteFragment.this, temp).start();
                        NoteFragment.this.notes.add(currentNote);
                    }
                    CacheTransaction.commit(database);
                    // The list shown comes from the parsed server data. After the commit the note
                    // table stays empty until NoteSyncTask inserts the rows.
                    showNotes(NoteFragment.this.notes);
                } catch (JSONException e) {
                    CacheTransaction.undo(database);
                    loadNotesFromDatabase();
                    closeDatabase();
                    return;
                }
                try {
                    // Any exception from creating or starting the sync task is swallowed, and the
                    // list already shown stays as it is.
                    new NoteSyncTask(NoteFragment.this, notes).execute();
                } catch (Exception ignored) {
                }
                closeDatabase();
            }
        }, new ResponseHandler(4 ,this)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The request body is the session GUID and a fixed Req_ID of 7, read when Volley
                // builds the request.
                params.put("GUID", session.getGuid());
                params.put("Req_ID", "7");
                return params;
            }
        };
        // Queued under the tag "note" on the shared request queue.
        AppController.getInstance().addToRequestQueue(stringRequest, "note");
    }

    public final void loadNotesFromDatabase() {
        try {
            // Columns are read by position: 1 to 4 become id, title, date and image, and column 0
            // is skipped, so these positions must match the note table's layout.
            query = "SELECT * FROM note ;";
            openDatabase();
            cursor = database.rawQuery(query, null);
            notes = new ArrayList<>();
            // An empty table leaves notes empty; showNotes then shows an empty list and does not
            // hide the background image.
            if (cursor.moveToFirst()) {
                do {
                    currentNote = new NoteItem();
                    currentNote.id = cursor.getString(1);
                    currentNote.title = cursor.getString(2);
                    currentNote.date = cursor.getString(3);
                    currentNote.img = cursor.getString(4);
                    notes.add(currentNote);
                } while (cursor.moveToNext());
            }
            cursor.close();
            swipeRefresh.setRefreshing(false);
            // The database is closed before showNotes, which reads only the in-memory list.
            closeDatabase();
            showNotes(notes);
        } catch (Exception ignored) {
            // A failed read also stops the spinner and closes the cache.
            if (cursor != null) cursor.close();
            swipeRefresh.setRefreshing(false);
            closeDatabase();
        }

    }
    /**
     * Reopens the same file only when the handle was closed, and reuses an open handle. Requires
     * database to be set already by onCreate.
     */
    public final void openDatabase() {
        if (!database.isOpen())
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }
    public final void closeDatabase() {
        if (database.isOpen())
            database.close();
    }

    public final void showNotes(List<NoteItem> notes) {
        getActivity();
        // The adapter and the click handler both read the list held in the notes field, since
        // every caller passes that field, so a position maps to the same item in both.
        noteAdapter = new FeedCardAdapter((ArrayList<NoteItem>) notes);
        RecyclerView.Adapter wrappedAdapter = new WrappedAdapter(noteAdapter, recyclerView);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent;
                NoteItem note = NoteFragment.this.notes.get(position);
                // A note whose image value is the text "null" opens the text screen. Any other
                // value, even an empty one, is treated as an image name and appended to the image
                // base URL.
                if (!note.img.equals("null")) {
                    intent = new Intent(getContext(), ContentImageActivity.class);
                    intent.putExtra("img_url", ApiConfig.imageBaseUrl + note.img);
                    intent.putExtra("img_name", note.img);
                    intent.putExtra("date", note.date);
                    intent.putExtra("title", note.title);
                    intent.putExtra("id", note.id);
                    intent.putExtra("type", 4);
                } else {
                    intent = new Intent(getContext(), ContentTextActivity.class);
                    intent.putExtra("date", note.date);
                    intent.putExtra("title", note.title);
                    intent.putExtra("id", note.id);
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

            @Override
            public void onItemLongPress() {

            }
        }));

        // The background image is hidden only when there is at least one note; nothing here shows
        // it again.
        if (noteAdapter.getItemCount() != 0) {
            backgroundImage.setVisibility(View.INVISIBLE);
        }
    }
}
