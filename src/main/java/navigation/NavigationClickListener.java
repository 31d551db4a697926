package navigation;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar back button: goes back and finishes the screen.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int action;

    public NavigationClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
        activity.finish();
    }
}
