/*
 * Login screen. When the local database already holds a signed-in user, it jumps to StartActivity
 * and finishes; otherwise it inflates the form, lets ButterKnife bind the two fields and the
 * sign-in click, makes sure the std_mng.db file exists and runs UserSetup. A sign-in tap checks
 * connectivity and that both fields are non-empty, shows a non-cancelable loading dialog and
 * queues a LoginRequest whose outcome goes to ResponseHandler and SyncResponseHandler. Pressing
 * Back does not return to earlier screens; it sends the task to the background.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppController;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import app.screens.LocaleBaseActivity;
import app.screens.MultiActionClickListener;
import app.screens.LoginRequest;
import app.screens.ResponseHandler;
import app.screens.SyncResponseHandler;

import session.SessionManager;

import dialog.LoadingDialog;

import app.user.ApiConfig;
import app.user.NetworkChecker;
import user.UserSetup;

/**
 * Activity responsible for user login
 */
public class SignInActivity extends LocaleBaseActivity {

    @BindView(R.id.username)
    protected TextInputEditText username;
    @BindView(R.id.password)
    protected TextInputEditText password;
    /**
     * Replaced by a fresh dialog on each sign-in tap that passes validation.
     */
    public LoadingDialog progressDialog;
    public SessionManager session;
    public Context context;
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        session = SessionManager.getInstance(context);
        AppDatabase db = AppDatabase.Companion.getInstance(this);
        // finish() removes the login screen from the back stack, so Back from StartActivity does
        // not come back here.
        if (db.userDao().countSignedIn() > 0) {
            Intent intent = new Intent(SignInActivity.this, StartActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_main);

            // Binds through SignInActivity_ViewBinding, which fills username and password and
            // wires the sign-in button; it throws if any of those views is missing from
            // activity_main.
            ButterKnife.bind(this, getWindow().getDecorView());
            rootView = findViewById(R.id.MainActivity);
            Button button = findViewById(R.id.sign_in_button);

            ImageView imageView = findViewById(R.id.logo);
            imageView.setOnClickListener(new MultiActionClickListener(2, this));

            // Opens and at once closes the database only to create the file if it is absent.
            this.openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null).close();
            progressDialog = new LoadingDialog(this, getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            new UserSetup(context).initialize();
        }
    }

    @OnClick
    public void onClickSignInButton() {
        if (!NetworkChecker.getInstance(this).isConnected()) {
            NetworkChecker.getInstance(this).showNoConnectionMessage();
        } else if (!username.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
            String userStr = username.getText().toString();
            String passwordStr = password.getText().toString();
            progressDialog = new LoadingDialog(this, getString(R.string.logging_in));
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
            LoginRequest loginRequest = new LoginRequest(ApiConfig.LOGIN_URL, new ResponseHandler(0, this), new SyncResponseHandler(0, this), userStr, passwordStr);
            AppController.getInstance().addToRequestQueue(loginRequest, "login");
        } else {
            // rootView is set only in the branch of onCreate that shows this form, which is the
            // only case where this button exists.
            Snackbar.make(rootView, R.string.fill_data, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onBackPressed() {
        // moveTaskToBack(true) keeps this activity alive in the background instead of finishing
        // it.
        moveTaskToBack(true);
    }
}
