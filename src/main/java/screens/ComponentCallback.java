package screens;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.lanmedex.followapp_core.activity.StartActivity;

/**
 * Install-state listener of the start screen's update manager: once a flexible update has been
 * downloaded, it is installed.
 */
public final class ComponentCallback implements InstallStateUpdatedListener {
    public final StartActivity activity;

    public ComponentCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.appUpdateManager.completeUpdate();
        }
    }
}
