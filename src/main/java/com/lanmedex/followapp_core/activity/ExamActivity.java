/*
 * Lists the marks of one exam type for the current session's user. onCreate sets up the toolbar
 * with MultiActionClickListener flag 0 and takes the title and type id from the intent. It then
 * reads the matching rows of the ___mark table in std_mng.db into Mark objects and shows them in
 * the RecyclerView through a wrapped MarkAdapter. Any failure while reading closes the cursor and
 * database, logs the error and shows a toast.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;

import java.util.ArrayList;

import adapter.DividerItemDecoration;
import adapter.MarkAdapter;

import model.Mark;
import app.screens.LocaleBaseActivity;
import app.screens.MultiActionClickListener;

import session.SessionManager;
import app.user.NetworkChecker;
import wrapper.WrappedAdapter;

public class ExamActivity extends LocaleBaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public String examType;
    public SQLiteDatabase database;
    public Cursor cursor;
    public String query;
    public SessionManager session;
    public RecyclerView examList;
    public Mark examItem;
    public ArrayList<Mark> examItems;
    public Context context;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(10);

        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(10.0F);
        }
        setTitle(getIntent().getExtras().getString("title"));
        // The ID extra is the Type value matched by the query below.
        examType = getIntent().getExtras().getString("ID");
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener(DEFAULT_FLAG, this));

        context = getApplicationContext();
        session = SessionManager.getInstance(context);
        NetworkChecker networkHelper = NetworkChecker.create(this);

        // Opened here and closed once the read finishes or fails, so the handle is open only
        // during onCreate.
        database = openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getExtras().getString("title"));

        examList = findViewById(R.id.rv);
        examList.setHasFixedSize(true);
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        examList.setLayoutManager(layoutManager);
        examList.addItemDecoration(new DividerItemDecoration(context));

        String exam = examType;
        try {
            query = "SELECT * FROM ___mark WHERE Type=? AND User_ID=?;";
            // String.valueOf turns a missing ID extra or user id into the text null instead of
            // failing.
            String[] queryArgs = {String.valueOf(exam), String.valueOf(session.getUserId())};
            if (!database.isOpen()) {
                database = openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);
            }

            cursor = database.rawQuery(query, queryArgs);
            examItems = new ArrayList<>();
            // moveToFirst is false when there are no rows, so no matching marks gives an empty
            // list rather than an error.
            if (cursor.moveToFirst()) {
                do {
                    examItem = new Mark();
                    // Column 2 holds the mark's name, column 3 its value and column 4 the highest
                    // value. Columns 0 and 1 are not read.
                    examItem.name = (cursor.getString(2));
                    examItem.value = (cursor.getString(3));
                    examItem.highest = (cursor.getString(4));
                    examItems.add(examItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (database.isOpen()) {
                database.close();
            }

            MarkAdapter dataAdapter = new MarkAdapter(examItems);
            WrappedAdapter wrappedAdapter = new WrappedAdapter<>(dataAdapter, examList);
            examList.setAdapter(wrappedAdapter);
        } catch (Exception e) {
            // cursor is still null if rawQuery itself failed, hence the check.
            if (cursor != null) cursor.close();
            if (database.isOpen()) {
                database.close();
            }
            String errMessage = e.getMessage();
            // Log refuses a null message.
            if (errMessage == null) errMessage = e.toString();
            Log.e("ig", errMessage);
            // The user sees only a generic error toast; the details go to the log.
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }

    }
}
