/*
 * Shows the school screen: when created, the activity only inflates the activity_school layout and
 * keeps no state of its own.
 */
package com.lanmedex.algharaa.activity;

import android.os.Bundle;

import com.lanmedex.almedan.R;

import androidx.appcompat.app.AppCompatActivity;

public class SchoolActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
    }
}
