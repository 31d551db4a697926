// Stand-in for the in-app update library's AppUpdateManager: hands out the update info that
// AppUpdateManagerFactory was told, keeps the install-state listener, and counts started flows.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class AppUpdateManager {
    private final int availableVersionCode;
    InstallStateUpdatedListener listener;

    AppUpdateManager(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(availableVersionCode));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        AppUpdateManagerFactory.startedFlowCount++;
        return true;
    }

    public Task<Void> completeUpdate() {
        return Tasks.forResult(null);
    }
}
