package com.lanmedex.followapp_core.adapter;

import android.text.TextUtils;

import com.lanmedex.almedan.R;

import base.BaseApplication;

import inflation.Calligraphy;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import network.RequestQueue;

import session.SessionManager;

import startup.Bootstrap;

import toolbox.ApiRequest;
import toolbox.RequestQueueFactory;

/**
 * Application subclass. onCreate() sets the static instance, so getInstance() returns null until
 * onCreate has run.
 */
public class AppController extends BaseApplication {

    public RequestQueue requestQueue;

    public static AppController instance;
    public String deviceId;

    static {
        // Mode 2 while the class loads, switched to mode 1 at the end of onCreate()
        Bootstrap.setMode(2);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public final void addToRequestQueue(ApiRequest apiRequest , String tag) {
        apiRequest.setTag(TextUtils.isEmpty("TAG") ? tag : "TAG");
        // The queue is created lazily on the first request and is built from the application
        // context, not from a caller's context.
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.create(getApplicationContext());
        }
        requestQueue.add(apiRequest);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before the locale and font setup, so anything that runs after this line gets a
        // non-null getInstance().
        instance = this;
        deviceId = SessionManager.getInstance(getApplicationContext()).getDeviceId();
        AppLang.instance.init();
        AppLang.setLocale(getApplicationContext(),deviceId);

        Calligraphy.Builder builder = Calligraphy.builder();
        CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/flat.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();
        builder.addInterceptor(new CalligraphyInterceptor(config));
        Calligraphy.initialize(builder
                .build());
        Bootstrap.setMode(1);
    }
}
