/*
 * Application subclass that publishes itself as a static singleton, sets up app-wide state in
 * onCreate and holds a Volley request queue it creates lazily. onCreate stores the instance first
 * and reads a device id from SessionManager, which it passes to AppLang.setLocale. It then
 * installs a ViewPump with a Calligraphy font interceptor and finally turns night mode off.
 * getInstance returns null until onCreate has run.
 */
package com.lanmedex.followapp_core.adapter;

import android.text.TextUtils;

import com.lanmedex.almedan.R;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import com.android.volley.RequestQueue;

import session.SessionManager;

import io.github.inflationx.viewpump.ViewPump;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public RequestQueue requestQueue;

    public static AppController instance;
    public String deviceId;

    static {
        // Mode 2 while the class loads, switched to mode 1 at the end of onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public final void addToRequestQueue(Request apiRequest , String tag) {
        apiRequest.setTag(TextUtils.isEmpty("TAG") ? tag : "TAG");
        // The queue is built on the first request from the application context, so it is not tied
        // to any activity, and later calls reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(apiRequest);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        deviceId = SessionManager.getInstance(getApplicationContext()).getDeviceId();
        AppLang.Companion.getInstance();
        AppLang.setLocale(getApplicationContext(),deviceId);

        // Registering the Calligraphy interceptor with ViewPump makes inflated views default to
        // fonts/flat.ttf unless a view sets the fontPath attribute.
        ViewPump.Builder builder = ViewPump.builder();
        CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/flat.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();
        builder.addInterceptor(new CalligraphyInterceptor(config));
        ViewPump.init(builder
                .build());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
