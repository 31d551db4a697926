/*
 * Shows a text-only content item. The date, title and body come from the intent extras, the
 * toolbar gets back navigation and elevation, and opening plays a slide transition. Back finishes
 * the screen and then brings up StartActivity.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanmedex.almedan.R;

import app.screens.LocaleBaseActivity;

import session.SessionManager;
import app.user.NetworkChecker;

public class ContentTextActivity extends LocaleBaseActivity {

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_text);
        Context context = getApplicationContext();

        SessionManager session = SessionManager.getInstance(context);

        NetworkChecker networkHelper = NetworkChecker.create(this);
        ((TextView) findViewById(R.id.textViewDate)).setText(getIntent().getExtras().getString("date"));

        TextView feedTitleView = findViewById(R.id.textViewFeed);

        feedTitleView.setText(getIntent().getExtras().getString("title"));
        ((TextView) findViewById(R.id.textViewContent)).setText(getIntent().getExtras().getString("news"));

        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setElevation(10);
        // Elevation on the toolbar view needs API 21 or later; the action bar elevation above is
        // set either way.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(10.0F);
        }

        setTitle(getIntent().getExtras().getString("title"));
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called at the end of onCreate, so pull_in_right and push_out_left replace the default
        // opening transition.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    public final void onBackPressed() {
        // Finishes first, then starts StartActivity with SINGLE_TOP, so an instance already on top
        // is reused.
        super.onBackPressed();
        Intent mainIntent = new Intent(ContentTextActivity.this, StartActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ContentTextActivity.this.startActivity(mainIntent);
    }

}
