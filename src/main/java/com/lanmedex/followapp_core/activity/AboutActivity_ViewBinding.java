/*
 * Wires AboutActivity's views by hand in ButterKnife's binding style. It looks up required views
 * by id, casts them into the activity's fields, and attaches debouncing click listeners that call
 * senEmail and visitWeb.
 */
package com.lanmedex.followapp_core.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanmedex.almedan.R;

import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        target.ver = Utils.castView(Utils.findRequiredView(source, R.id.ver, "field 'ver'"), R.id.ver, "field 'ver'", TextView.class);
        // findRequiredView fails with the given description if the id is not in source.
        View emailView = Utils.findRequiredView(source, R.id.email, "field 'email' and method 'senEmail'");
        target.email = Utils.castView(emailView, R.id.email, "field 'email'", TextView.class);
        emailView.setOnClickListener(new EmailClickListener(target));
        Utils.findRequiredView(source, R.id.website, "method 'visitWeb'").setOnClickListener(new WebsiteClickListener(target));
    }

    // Nothing to release.
    @Override
    public void unbind() {
    }
}
