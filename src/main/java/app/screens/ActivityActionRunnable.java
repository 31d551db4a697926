/*
 * Runnable that picks one of several jobs from an integer action code and casts its single target
 * object to the type that job needs. Code 0 does nothing, and 1 moves a welcome screen on to
 * sign-in. Code 2 loads a server image view, and any other value resubmits work onto a task
 * scheduler's queue. Each code must be paired with a target of the matching type, or the cast
 * throws ClassCastException.
 */
package app.screens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.WelcomeActivity;
import com.lanmedex.followapp_core.ui.ServerImageView;

import java.util.Arrays;

import app.user.AppSettings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import scheduling.TaskScheduler;

public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActivityActionRunnable(int action, Object target){
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                break;
            case 1:
                moveToSign((WelcomeActivity) target);
                break;
            case 2:
                ServerImageView.loadImage((ServerImageView) target);
                break;
            default:
                TaskScheduler scheduler = (TaskScheduler) target;
                // Wraps the same scheduler in a ScheduledActionRunnable with code 8 and hands it
                // to that scheduler's own queue.
                scheduler.taskQueue.submit(new ScheduledActionRunnable(8, scheduler));
                break;
        }
    }

    /**
     * Starts the sign-in screen first. It then asks for storage permissions if either read or
     * write is not yet granted, and finally finishes the welcome screen so it leaves the back
     * stack.
     */
    private void moveToSign(WelcomeActivity w){
        w.startActivity(new Intent(w, SignInActivity.class));
        AppSettings settings = w.appSettings;
        // Runtime permissions exist only from API 23, so below that the whole request block is
        // skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            Context context = settings.context;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The list to request comes from app settings, not from the two permissions
                // checked above. Any null or empty entry aborts with IllegalArgumentException
                // before anything is requested.
                String[] permissions = settings.permissions;
                for (String permission : permissions) {
                    if (TextUtils.isEmpty(permission)) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    // Request code 0 identifies this request in the activity's permission result
                    // callback.
                    ActivityCompat.requestPermissions(w, permissions, 0);
                } else {
                    ActivityCompat.requestPermissions(w, permissions, 0);
                }
            }
        }
        // Runs after startActivity, so the sign-in screen is left on top once the welcome screen
        // closes.
        w.finish();
    }
}
