/*
 * Runs the app the way a phone launcher does and prints each screen's visible views instead of
 * asserting. launch asks the package manager for the LAUNCHER activity, builds it, and advances
 * the main looper by 2100 ms so posted work in that span runs. It then drains started intents
 * until one with a component appears, and builds that screen too. The print methods walk the decor
 * view depth first.
 */
package com.lanmedex.followapp_core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Launches the app as a phone would: the application, then the LAUNCHER activity from the
 * manifest; waits for the splash to hand over to sign-in and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(cls, launcher).setup().get();
        print(welcome);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next;
        // Intents without a component, such as an action-only permission request, are skipped. If
        // the queue runs dry, next is null and getComponent throws.
        do {
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        } while (next.getComponent() == null);
        System.out.println("welcome finished: " + welcome.isFinishing() + ", next: " + next.getComponent().getClassName());
        print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // Returning here skips the whole subtree, so children of a hidden view are never printed
        // even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // getResourceEntryName turns the numeric id into its resource name, for example
        // "#username".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views that have an id or text are printed, but children are walked either way, so
        // unnamed layouts still pass down a deeper indent.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
