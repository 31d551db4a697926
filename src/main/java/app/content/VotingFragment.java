/*
 * Shows a list of questions from the server and caches questions and answers in a local SQLite
 * file. onCreate sets up the context, session, network check, loading dialog and database.
 * onCreateView builds the list; when online it posts two requests, one for questions and one for
 * answers, and when offline it reads the cached questions. A successful response clears its table,
 * then starts a background thread with the parsed array. The database, cursor, list and SQL
 * strings are shared fields, so each use is bracketed by openDatabase and closeDatabase.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.AnswerActivity;
import com.lanmedex.followapp_core.adapter.AppController;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.AlternateCardAdapter;
import adapter.DividerItemDecoration;
import adapter.ItemClickListener;
import adapter.RecyclerTouchListener;
import app.user.ApiConfig;
import app.user.NetworkChecker;
import dialog.LoadingDialog;
import androidx.appcompat.app.AppCompatActivity;
import model.Answer;
import model.Question;
import session.SessionManager;
import wrapper.WrappedAdapter;
import user.CacheTransaction;

public class VotingFragment extends Fragment {
    /**
     * Item count that means an empty list; showQuestions compares against it to decide whether to
     * hide the background image.
     */
    public static final int INITIAL_INDEX = 0;

    public Context context;
    public SessionManager sessionManager;
    public NetworkChecker networkChecker;


    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public AlternateCardAdapter questionAdapter;
    public View fragmentView;
    public ImageView backgroundImage;

    /**
     * One handle shared by the UI code and the QuestionInserter thread; openDatabase replaces it
     * only when the current one is closed.
     */
    public SQLiteDatabase database;
    /**
     * The SQL text fields are reassigned just before each use, and QuestionInserter writes
     * insertQuestionSql from its own thread.
     */
    public String insertQuestionSql;
    public String selectQuestionsSql;
    public String clearQuestionsSql;
    /**
     * Holds the result of the last loadQuestionsFromDb query, which closes it before closing the
     * database.
     */
    public Cursor cursor;
    /**
     * The list last built for display; the item click handler indexes this field rather than the
     * adapter, so it must match what showQuestions received.
     */
    public ArrayList<Question> questions;
    public Question question;

    public ArrayList<Answer> answers;
    public Answer answer;
    public String clearAnswersSql;
    public String pendingSql;

    public LoadingDialog progressDialog;

    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voting, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10);


        // The background image stays visible until showQuestions gets a non-empty list.
        backgroundImage = rootView.findViewById(R.id.imgBG);

        fragmentView = rootView.findViewById(R.id.VotingFragment);
        recyclerView = rootView.findViewById(R.id.rv);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager linear = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linear);

        // Initialize recycler view
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // context is the application context set in onCreate, which runs before onCreateView.
        recyclerView.addItemDecoration(new DividerItemDecoration(context));

        // Get Swipe to refresh reference
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright);

        // Any exception while attaching the listener is swallowed, which leaves the list without
        // pull-to-refresh.
        try
        {
            // Reload questions and answers on swipe
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public final void onRefresh()
                {
                    // An online refresh reruns both requests. An offline refresh shows a toast and
                    // falls back to the cached rows, and loadQuestionsFromDb also stops the
                    // spinner.
                    if (networkChecker.isConnected())
                    {
                        syncQuestions();
                        fetchAnswers();
                    }
                    else
                    {
                        Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.no_net),
                            Toast.LENGTH_SHORT).show();
                        loadQuestionsFromDb();
                    }
                }
            });
        }
        catch (Exception e){}

        // The same choice as on refresh, made once when the view is created: online loads go to
        // the server, offline loads read the question table.
        if (networkChecker.isConnected())
        {
            syncQuestions();
            fetchAnswers();
        }
        else
        {
            Toast.makeText(getActivity().getApplicationContext(),
                getString(R.string.no_net),
                Toast.LENGTH_SHORT).show();

            loadQuestionsFromDb();
        }

        return rootView;
    }


    /**
     * Requests the question list, replaces the cached rows and shows the result. If the server
     * says no, or the response fails, it shows the cached rows instead.
     */
    public final void syncQuestions() {
        // While the swipe spinner is showing, the loading dialog is hidden instead of shown, so
        // only one indicator appears.
        if (swipeRefresh.isRefreshing())
        {
            hideProgress();
        }
        else
        {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        // Both requests post to the same URL and differ only by Req_ID: 9 here, 10 for answers.
        String url = "" + ApiConfig.API_URL;

        StringRequest apiRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public final void onResponse(Object result)
            {
                String response = (String) result;
                // fetchAnswers shares this dialog, so whichever response arrives first dismisses
                // it.
                hideProgress();
                swipeRefresh.setRefreshing(false);
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(response);
                    // A missing status key throws and lands in the catch, which rolls back and
                    // shows the cached rows; status false shows the cached rows directly.
                    if (jsonObject.getBoolean("status"))
                    {
                        // The old rows are deleted between CacheTransaction.begin and commit; the
                        // new rows are inserted later, outside that transaction, by
                        // QuestionInserter.
                        clearQuestionsSql = "DELETE FROM question ;";
                        openDatabase();
                        CacheTransaction.begin(database);
                        database.execSQL(clearQuestionsSql);

                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        // A fresh list replaces the field, so the click handler indexes the list
                        // that is about to be shown.
                        questions = new ArrayList<>();

                        // Parse data in json
                        for (int k = 0; k < jsonArray.length(); k++)
                        {
                            // An item missing Content, Date or ID throws after the delete has run
                            // and aborts the whole parse; the catch then calls
                            // CacheTransaction.undo.
                            JSONObject object = jsonArray.getJSONObject(k);
                            question = new Question();

                            question.content = (object.getString("Content"));
                            question.date =  (object.getString("Date"));
                            question.id = (object.getString("ID"));
                            questions.add(question);
                        }

                        CacheTransaction.commit(database);
                        // The parsed list is shown at once, before its rows reach the table. An
                        // empty data array clears the table and shows an empty list.
                        showQuestions(questions);
                        try
                        {
                            // QuestionInserter opens the database itself and inserts the items in
                            // order, skipping any it cannot store.
                            QuestionInserter r = new QuestionInserter(VotingFragment.this, jsonArray);
                            new Thread(r).start();
                        }
                        catch (Exception e) {}
                    }
                    else
                    {
                        loadQuestionsFromDb();
                    }

                }
                catch (Exception e)
                {
                    // The list then comes from whatever rows the table still holds.
                    CacheTransaction.undo(database);
                    loadQuestionsFromDb();
                }
                // Runs on every response path, including after the insert thread has been started.
                closeDatabase();
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                // Network failures still show the cached questions; the snackbar text tells
                // timeout and connection problems apart from other errors.
                loadQuestionsFromDb();
                hideProgress();
                if (error instanceof TimeoutError || error instanceof NoConnectionError
                        || error instanceof NetworkError)
                {
                    Snackbar.make(fragmentView,R.string.no_net, Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    Snackbar.make(fragmentView,R.string.error, Snackbar.LENGTH_LONG).show();
                }
            }
        }) {

            // Request parameters
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // GUID comes from the session, and Req_ID 9 selects the question list.
                params.put("GUID", sessionManager.getGuid());
                params.put("Req_ID", "9");

                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(apiRequest,"vote");
    }

    /**
     * Works like syncQuestions but for the _answer table, and never reads the cache: a status
     * false response does nothing, and failures only show a snackbar.
     */
    public final void fetchAnswers() {
        if (swipeRefresh.isRefreshing())
        {
            hideProgress();
        }
        else
        {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        String url = "" + ApiConfig.API_URL;

        StringRequest apiRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public final void onResponse(Object result)
            {
                String response = (String) result;
                hideProgress();
                swipeRefresh.setRefreshing(false);
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status"))
                    {
                        clearAnswersSql = "DELETE FROM _answer ;";
                        openDatabase();
                        CacheTransaction.begin(database);
                        database.execSQL(clearAnswersSql);

                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        // Parsed answers are kept only in the answers field; this method does not
                        // display them.
                        answers = new ArrayList<>();

                        // Parse data in json
                        for (int k = 0; k < jsonArray.length(); k++)
                        {
                            JSONObject object = jsonArray.getJSONObject(k);
                            answer = new Answer();

                            answer.text = (object.getString("Content"));
                            // The question id must be present but is not kept on the answer
                            object.getString("Questions_ID");
                            answer.id =  (object.getString("ID"));
                            // Every answer starts unchecked.
                            answer.checked = false;
                            answers.add(answer);
                        }

                        CacheTransaction.commit(database);
                        // Hands the same JSON array to AnswerInsertTask on a new thread after the
                        // delete is committed.
                        AnswerInsertTask r = new AnswerInsertTask(VotingFragment.this, jsonArray);
                        new Thread(r).start();
                    }

                }
                catch (Exception e)
                {
                    // Unlike syncQuestions, a parse failure shows an error rather than falling
                    // back to cached data.
                    CacheTransaction.undo(database);
                    Snackbar.make(fragmentView, R.string.error, Snackbar.LENGTH_LONG).show();
                }
                closeDatabase();
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                hideProgress();
                if (error instanceof TimeoutError || error instanceof NoConnectionError
                        || error instanceof NetworkError)
                {
                    Snackbar.make(fragmentView,R.string.no_net, Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    Snackbar.make(fragmentView,R.string.error, Snackbar.LENGTH_LONG).show();
                }
            }
        }) {

            // Request parameters
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("GUID", sessionManager.getGuid());
                // Req_ID 10 selects the answer list.
                params.put("Req_ID", "10");

                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(apiRequest,"answers");
    }

    /**
     * Rebuilds the question list from the table and shows it. Any exception is swallowed, which
     * leaves the current list and spinner as they were.
     */
    public final void loadQuestionsFromDb()
    {
        try
        {
            selectQuestionsSql = "SELECT * FROM question ;";
            openDatabase();
            cursor = database.rawQuery(selectQuestionsSql, null);
            questions = new ArrayList<>();
            // moveToFirst returns false on an empty table, so an empty list is still passed to
            // showQuestions.
            if (cursor.moveToFirst())
            {
                do
                {
                    question = new Question();
                    // Columns are read by position: 1 is the id, 2 the content and 3 the date, so
                    // the table must keep that column order.
                    question.content = cursor.getString(2);
                    question.date = cursor.getString(3);
                    question.id = cursor.getString(1);
                    questions.add(question);
                }
                while (cursor.moveToNext());
            }
            // The cursor is closed before the database, and the list is shown only after both are
            // closed.
            cursor.close();
            swipeRefresh.setRefreshing(false);
            closeDatabase();
            showQuestions(questions);
        }catch (Exception e){}
    }

    /**
     * Builds a new adapter for the given list, wraps it in WrappedAdapter and attaches it, then
     * adds a touch listener that opens the tapped question. The argument must be an ArrayList
     * because of the cast.
     */
    public final void showQuestions(List<Question> mQuestions)
    {
        //create an adapter and supply the data to be displayed.
        questionAdapter =
            new AlternateCardAdapter((ArrayList<Question>) mQuestions);

        final RecyclerView.Adapter questionAdapterWrapper = new WrappedAdapter(questionAdapter, recyclerView);

        // connect the adapter with the RecyclerView
        recyclerView.setAdapter(questionAdapterWrapper);

        // on item touch listener
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the questions field; both callers assign it the same list they
                // pass in.
                Question questions_ = questions.get(position);
                // AnswerActivity receives the question text as question and its id as quesID.
                Intent intent = new Intent(getContext(), AnswerActivity.class);
                intent.putExtra("question",questions_.content);
                intent.putExtra("quesID",questions_.id);
                startActivity(intent);
                // Replaces the default activity transition with the slide animations.
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


            }

            @Override
            public void onItemLongPress() {

            }

        }));

        // Hide the background image when there are questions.
        if (questionAdapter.getItemCount() != INITIAL_INDEX) {
            // The image is only hidden here; an empty list leaves it as it was.
            backgroundImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Guarded by isOpen, so extra calls after the handle is closed do nothing.
     */
    public final void closeDatabase()
    {
        if (database.isOpen())
            database.close();
    }

    /**
     * Reopens the same std_mng.db file that onCreate opens, but only when the current handle is
     * closed.
     */
    public final void openDatabase()
    {
        if (!database.isOpen())
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Dismisses only a showing dialog, so both request handlers can call it.
     */
    public final void hideProgress()
    {
        if( progressDialog.isShowing() )
            progressDialog.dismiss();
    }

    /**
     * Runs before onCreateView, which depends on every field set here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();

        sessionManager = SessionManager.getInstance(context);
        // Built from the activity and checked each time a load starts.
        networkChecker = NetworkChecker.create(getActivity());

        // Init progress dialog
        progressDialog = new LoadingDialog(getActivity(),getString(R.string.please_wait));
        // Not cancelable, so only hideProgress removes it.
        progressDialog.setCancelable(false);

        // Open the local database
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

}
