/*
 * Shows the school screen in this package: when created, it only inflates the activity_school
 * layout and holds no state.
 */
package com.lanmedex.almedan.activity;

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
