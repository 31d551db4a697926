/*
 * Forwards a debounced click to AboutActivity.senEmail. The base class drops repeated clicks that
 * arrive before it re-enables.
 */
package com.lanmedex.followapp_core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EmailClickListener extends DebouncingOnClickListener {
    public final AboutActivity activity;

    public EmailClickListener(AboutActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.senEmail();
    }
}
