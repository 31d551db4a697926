package com.lanmedex.followapp_core.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanmedex.almedan.R;

import binding.ViewLookup;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * The email view is looked up once and used both as the bound field and as the click target
     * for senEmail.
     */
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        target.ver = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.ver, "field 'ver'"), R.id.ver, "field 'ver'", TextView.class);
        View emailView = ViewLookup.findRequiredView(source, R.id.email, "field 'email' and method 'senEmail'");
        target.email = ViewLookup.castView(emailView, R.id.email, "field 'email'", TextView.class);
        emailView.setOnClickListener(new EmailClickListener(target));
        ViewLookup.findRequiredView(source, R.id.website, "method 'visitWeb'").setOnClickListener(new WebsiteClickListener(target));
    }
}
