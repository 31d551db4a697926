/*
 * Splash screen: it goes fullscreen with the navigation bar hidden, copies an optional
 * notification target from the launch extras into StartActivity's static fields, and plays the
 * zoom-in animation on the logo. ActivityPostAction(0) is posted at once and
 * ActivityActionRunnable(1) after 2048 ms, both on the main looper.
 */
package com.lanmedex.followapp_core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmedex.almedan.R;

import app.screens.ActivityActionRunnable;
import screens.ActivityPostAction;
import app.screens.LocaleBaseActivity;
import app.user.AppSettings;

public class WelcomeActivity extends LocaleBaseActivity {

    @BindView(R.id.img_logo)
    protected ImageView img_logo;
    @BindAnim(R.anim.zoom_in)
    protected Animation animation;
    public AppSettings appSettings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_wellcome);
        if (getIntent().getExtras() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra.get("intent") != null) {
                String type = extra.get("intent").toString();
                // Only numeric values are accepted; any other string makes parseInt throw
                // NumberFormatException.
                int intent = Integer.parseInt(type);
                // An "intent" extra without an "Account" extra makes toString() throw a
                // NullPointerException.
                String Account = extra.get("Account").toString();
                StartActivity.notificationIntent = intent;
                StartActivity.notificationAccount = Account;
            }
        }
        // Runs after setContentView because the binding looks up img_logo in the inflated view
        // tree.
        ButterKnife.bind(this);
        appSettings = new AppSettings(this.getApplicationContext());
        img_logo.startAnimation(animation);
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(1,this), 2048L);
        new Handler().post(new ActivityPostAction(0,this));
    }
}
