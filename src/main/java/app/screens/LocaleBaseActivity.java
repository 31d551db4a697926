package app.screens;

import android.content.Context;

import base.ThemedActivity;
import locale.LocaleHelper;

/**
 * Every subclass gets its base context wrapped by LocaleHelper.
 */
public class LocaleBaseActivity extends ThemedActivity {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
