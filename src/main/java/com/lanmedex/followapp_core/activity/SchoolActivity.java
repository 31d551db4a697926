/*
 * Shows the school screen by inflating activity_school on top of LocaleBaseActivity's setup, with
 * no other behaviour.
 */
package com.lanmedex.followapp_core.activity;

import android.os.Bundle;

import com.lanmedex.almedan.R;

import app.screens.LocaleBaseActivity;

public class SchoolActivity extends LocaleBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);


    }
}
