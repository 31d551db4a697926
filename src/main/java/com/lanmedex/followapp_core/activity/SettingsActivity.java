/*
 * Shows the activity_language layout as the settings screen, with its toolbar installed as the
 * action bar, an up arrow, elevation 8 and the action_settings title. Navigation taps go to
 * MultiActionClickListener in mode 1.
 */
package com.lanmedex.followapp_core.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lanmedex.almedan.R;

import app.screens.MultiActionClickListener;
import app.screens.LocaleBaseActivity;
import session.SessionManager;

public class SettingsActivity extends LocaleBaseActivity {


    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        toolbar = findViewById(R.id.toolbar);
        SessionManager.getInstance(getApplicationContext());

        // The display flags below configure the action bar installed by this call, so they must
        // come after it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(8);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener(1, this));
        toolbar.setTitle(R.string.action_settings);
    }


}
