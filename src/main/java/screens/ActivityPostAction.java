package screens;

import android.view.View;

import com.lanmedex.followapp_core.activity.WelcomeActivity;

/**
 * Posted by the welcome screen right after onCreate: action 0 applies the full-screen flags again
 * once the window is attached, so the navigation bar stays hidden during the splash.
 */
public final class ActivityPostAction implements Runnable {
    public final int action;
    public final Object target;

    public ActivityPostAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        if (action == 0) {
            ((WelcomeActivity) target).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
