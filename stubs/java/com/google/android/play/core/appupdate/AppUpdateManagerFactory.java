// Stand-in for the app-store in-app update library's AppUpdateManagerFactory (the real one needs
// the phone's store app). It answers "no update" unless a test calls setAvailableVersionCode, and
// counts the update flows the app starts.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    static int availableVersionCode;
    static int startedFlowCount;

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(availableVersionCode);
    }

    /** Test hook: the version the store offers to managers created afterwards; 0 = no update. */
    public static void setAvailableVersionCode(int versionCode) {
        availableVersionCode = versionCode;
    }

    /** Test hook: how many update flows were started (startUpdateFlowForResult calls). */
    public static int getStartedFlowCount() {
        return startedFlowCount;
    }
}
