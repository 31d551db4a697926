/*
 * Forwards a debounced click to AboutActivity.visitWeb. The base class drops repeated clicks that
 * arrive before it re-enables.
 */
package com.lanmedex.followapp_core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class WebsiteClickListener extends DebouncingOnClickListener {
    public final AboutActivity activity;

    public WebsiteClickListener(AboutActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.visitWeb();
    }
}
