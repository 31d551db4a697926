/*
 * Shows one content item with date, title, body text and an image, all taken from the intent
 * extras. The image is loaded from the img_url extra, and a click on it goes to
 * ContentImageClickListener with flag 0. The toolbar's navigation click ends with
 * ContentImageClickListener and flag 1, which replaces the MultiActionClickListener set just
 * before it. Pressing back finishes the screen and then starts StartActivity.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.ui.ServerImageView;

import app.screens.MultiActionClickListener;
import app.screens.ContentImageClickListener;
import app.screens.LocaleBaseActivity;

import dialog.LoadingDialog;
import app.user.NetworkChecker;

import androidx.core.content.ContextCompat;

public class ContentImageActivity extends LocaleBaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public String imageUrl;
    public Context context;
    public ServerImageView contentImage;
    public TextView feedTitleView;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        context = getApplicationContext();

        NetworkChecker networkHelper = NetworkChecker.create(this);
        LoadingDialog progressDialog = new LoadingDialog(this, getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // getExtras is expected to be non-null. Starting this screen without extras throws here.
        String nID = getIntent().getExtras().getString("id");

        ((TextView) findViewById(R.id.textViewDate)).setText(getIntent().getExtras().getString("date"));

        feedTitleView = findViewById(R.id.textViewFeed);
        String newsTitle = getIntent().getExtras().getString("title");
        String newsDate = getIntent().getExtras().getString("date");

        feedTitleView.setText(getIntent().getExtras().getString("title"));
        ((TextView) findViewById(R.id.textViewContent)).setText(getIntent().getExtras().getString("news"));

        contentImage = findViewById(R.id.img_view);
        // The second argument is the flag handed to the listener: DEFAULT_FLAG (0) here, and 1 for
        // the toolbar below.
        contentImage.setOnClickListener(new ContentImageClickListener(this, DEFAULT_FLAG));
        imageUrl = getIntent().getExtras().getString("img_url");

        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(10);

        toolbar.setNavigationOnClickListener(new MultiActionClickListener(1, this));

        if (Build.VERSION.SDK_INT >= 21) {
            // Toolbar elevation is set only on API 21 and up, where View.setElevation exists.
            toolbar.setElevation(8.0F);
        }

        setTitle(getIntent().getExtras().getString("title"));

        setToolbar(toolbar);
        // Replaces the navigation listener set above, because the toolbar keeps only the last one.
        toolbar.setNavigationOnClickListener(new ContentImageClickListener(this, 1));
        contentImage.load(imageUrl, 3);
        contentImage.setImageViewDrawable(ContextCompat.getDrawable(this, R.drawable.common_google_signin_btn_icon_light));
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed finishes this activity first. StartActivity is then started with
        // SINGLE_TOP, so an instance already on top of the stack receives the intent instead of a
        // new one being created.
        super.onBackPressed();
        Intent mainIntent = new Intent(ContentImageActivity.this, StartActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ContentImageActivity.this.startActivity(mainIntent);
    }
}
