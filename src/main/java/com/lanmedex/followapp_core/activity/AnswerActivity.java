/*
 * Shows one question with its answer choices and a vote button. onCreate reads the question text
 * and id from the intent and resets the adapter's shared selection. When online, it queues a reset
 * request answered by AnswerResponseListener or AnswerDisableErrorListener. When offline, it shows
 * a toast, lists the locally stored answers and disables voting. loadAnswers reads the current
 * question's answers for the session user from std_mng.db and installs them in the RecyclerView.
 * Voting queues a status request and an answer-load request under a shared loading dialog, which
 * dismissProgress hides.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppController;

import java.util.ArrayList;

import adapter.AnswerAdapter;
import adapter.DividerItemDecoration;

import model.Answer;
import app.screens.AnswerDisableErrorListener;
import app.screens.AnswerDoneListener;
import app.screens.AnswerLoadErrorListener;
import app.screens.AnswerLoadRequest;
import app.screens.AnswerProgressErrorListener;
import app.screens.AnswerResetRequest;
import app.screens.AnswerResponseListener;
import app.screens.AnswerStatusRequest;
import app.screens.AnswerUpdateListener;
import app.screens.LocaleBaseActivity;

import session.SessionManager;
import dialog.LoadingDialog;
import app.user.ApiConfig;
import app.user.NetworkChecker;
import wrapper.WrappedAdapter;

public class AnswerActivity extends LocaleBaseActivity {
    public RecyclerView answersList;
    /**
     * Static, so the value is shared by every instance and outlives the activity. Each onCreate
     * overwrites it from the session.
     */
    public static String userId;
    /**
     * Static like userId. loadAnswers and the vote request read it, so it holds the question of
     * the most recently created screen.
     */
    public static String questionId;
    public Cursor cursor;
    public SQLiteDatabase database;
    public ArrayList<Answer> answers;
    public Button voteButton;
    public LoadingDialog progressDialog;
    public String query;
    public Answer answer;
    public Context context;
    /**
     * Static and replaced in onCreate. loadAnswers asks it for the user id on every call.
     */
    public static SessionManager session;
    public NetworkChecker networkHelper;
    public Toolbar toolbar;
    public String questionTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbar(toolbar);

        getSupportActionBar().setElevation(10);
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(10.0F);
        }
        // The navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        context = getApplicationContext();
        networkHelper = NetworkChecker.create(this);

        session = SessionManager.getInstance(context);
        userId = session.getUserId();
        toolbar.setTitle(getIntent().getStringExtra("question"));
        ((TextView) findViewById(R.id.textViewQuestion)).setText(getIntent().getStringExtra("question"));
        questionId = getIntent().getStringExtra("quesID");
        // A new question's screen starts with nothing chosen: the adapter's shared selection still
        // holds the previous question's radio button and answer.
        AnswerAdapter.selectedButton = null;
        AnswerAdapter.selectedAnswer = null;
        // Opened here. loadAnswers closes it after each read, and openDatabase reopens it when it
        // is closed.
        database = openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);

        voteButton = findViewById(R.id.btn_vote);
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voting needs a connection. When offline, only a toast appears and no request is
                // queued.
                if (networkHelper.isConnected()) {
                    String quesId = questionId;
                    // progressDialog is assigned later in onCreate, and onCreate finishes before
                    // any click can reach this listener. Once it is shown here, the second
                    // isShowing check below finds it showing and skips show.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    String url = ApiConfig.baseUrl + "";
                    AnswerDoneListener responseListener = new AnswerDoneListener(AnswerActivity.this);
                    AnswerLoadErrorListener errorListener = new AnswerLoadErrorListener(AnswerActivity.this);
                    // The status request carries the question id. The answer-load request below
                    // carries none.
                    AnswerStatusRequest postRequest = new AnswerStatusRequest(url, responseListener, errorListener, quesId);
                    AppController.getInstance().addToRequestQueue(postRequest, "question");

                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    String reqUrl = ApiConfig.baseUrl + "";
                    AnswerUpdateListener reqListener = new AnswerUpdateListener(AnswerActivity.this);
                    AnswerProgressErrorListener errListener = new AnswerProgressErrorListener(AnswerActivity.this);

                    AnswerLoadRequest answerLoadRequest = new AnswerLoadRequest(reqUrl, reqListener, errListener);
                    AppController.getInstance().addToRequestQueue(answerLoadRequest, "answer");
                } else
                    Toast.makeText(AnswerActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });

        String message = getString(R.string.please_wait);
        // Must exist before the online branch below, which calls isShowing and show on it.
        progressDialog = new LoadingDialog(this, message);
        progressDialog.setCancelable(false);

        answersList = findViewById(R.id.rvAns);
        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        answersList.setHasFixedSize(true);
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        answersList.setLayoutManager(layoutManager);
        answersList.setItemAnimator(new DefaultItemAnimator());
        answersList.addItemDecoration(new DividerItemDecoration(context));

        // When online, loadAnswers is not called here; only the reset request is queued.
        if (networkHelper.isConnected()) {
            String qstID = questionId;

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            String Url = ApiConfig.baseUrl + "";

            AnswerResponseListener answerResponseListener = new AnswerResponseListener(AnswerActivity.this);
            AnswerDisableErrorListener disableErrorListener = new AnswerDisableErrorListener(AnswerActivity.this);

            AnswerResetRequest checkPostRequest = new AnswerResetRequest(Url, answerResponseListener, disableErrorListener, qstID);
            AppController.getInstance().addToRequestQueue(checkPostRequest, "TAG");

        } else {
            Toast.makeText(AnswerActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
            // When offline, the list comes from local storage with disableSelect false. Voting is
            // blocked by disabling the button instead.
            loadAnswers(false);
            voteButton.setEnabled(false);
        }
    }

    /**
     * Static, so the activity is passed in. It dismisses only while the dialog is showing, so a
     * second call does nothing.
     */
    public static void dismissProgress(AnswerActivity activity) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * disableSelect is passed to AnswerAdapter unchanged. Each call builds a new list and a new
     * adapter, so it replaces the displayed answers rather than adding to them.
     */
    public final void loadAnswers(boolean disableSelect) {
        try {
            query = "SELECT * FROM _answer WHERE Q_ID = ? AND User_ID=?;";
            // Both arguments are bound as strings. String.valueOf turns a null questionId into the
            // text null instead of failing.
            String[] queryArgs = {String.valueOf(questionId), String.valueOf(session.getUserId())};
            openDatabase();
            cursor = database.rawQuery(query, queryArgs);
            answers = new ArrayList<>();
            // moveToFirst is false when there are no rows, so no matching rows gives an empty list
            // and an empty view.
            if (cursor.moveToFirst()) {
                do {
                    answer = new Answer();
                    // Column 1 holds the answer id and column 2 its text. Column 3 is read and
                    // discarded. Column 4 marks the answer checked only when it is exactly "1".
                    answer.id = (cursor.getString(1));
                    answer.text = (cursor.getString(2));
                    cursor.getString(3);
                    // A null flag throws here. The catch then closes the handles and sets no new
                    // adapter.
                    answer.checked = (cursor.getString(4).equals("1"));
                    answers.add(answer);
                } while (cursor.moveToNext());
            }
            // Both handles are closed before the adapter is built, because the adapter only needs
            // the Answer objects.
            cursor.close();
            closeDatabase();
            AnswerAdapter dataAdapter = new AnswerAdapter(answers, disableSelect);
            WrappedAdapter wrappedAdapter = new WrappedAdapter<>(dataAdapter, answersList);
            answersList.setAdapter(wrappedAdapter);
        } catch (Exception ignore) {
            // The handle is closed all the same.
            if (cursor != null) cursor.close();
            closeDatabase();
        }
    }

    /**
     * Checks isOpen first, so closing twice (once normally, once on the error path) does nothing
     * the second time.
     */
    public final void closeDatabase() {
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Replaces the field with a fresh handle only when the current one is closed. Each earlier
     * load leaves it closed.
     */
    public final void openDatabase() {
        if (!database.isOpen()) {
            database = openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);
        }
    }
}
