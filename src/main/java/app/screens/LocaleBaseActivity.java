/*
 * Base activity that wraps every attached context with ViewPump, so views inflated by subclasses
 * pass through its interceptors. Subclasses cannot override attachBaseContext or setToolbar, since
 * both are final.
 */
package app.screens;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LocaleBaseActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /** Makes the screen's toolbar its action bar. */
    public final void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
