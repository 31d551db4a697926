/*
 * Reacts to three results for StartActivity: a Volley response, a Google Play services Task
 * carrying a token string, and a Play in-app update check. When the response reports status true,
 * onResponse clears the local chat table, runs the UserDao and UserNotificationDao delete
 * statements bound to the session GUID, then either shows AccountFragment if a signed-in account
 * remains or clears preferences and opens SignInActivity. onComplete sends a received token to the
 * server, and onSuccess starts a flexible update when one is available. All three work through the
 * fields of the shared activity.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.volley.Response;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lanmedex.followapp_core.activity.RegistrationRequest;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppController;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import app.user.ApiConfig;
import app.user.UserDao;
import app.user.UserNotificationDao;
import app.content.AccountFragment;
import session.SessionManager;

public final class StartActivityHandler implements OnSuccessListener, Response.Listener, OnCompleteListener {

    public final StartActivity activity;

    public StartActivityHandler(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        String res = (String) obj;
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        try {
            // A false status does nothing beyond dismissing the dialog; any exception on the way,
            // including a JSON error or a failed delete, shows the generic error snackbar, and
            // steps already done stay done.
            if (new JSONObject(res).getBoolean("status")) {
                this.activity.cachedName = "DELETE FROM chat ;";
                // The raw std_mng.db connection is opened with mode 0, MODE_PRIVATE, only if it is
                // closed, and closed again right after the delete.
                if (!this.activity.database.isOpen()) {
                    StartActivity startActivity = this.activity;
                    startActivity.database = startActivity.openOrCreateDatabase("std_mng.db", 0, null);
                }
                this.activity.database.execSQL(this.activity.cachedName);
                if (this.activity.database.isOpen()) {
                    this.activity.database.close();
                }
                AppDatabase.Companion companion = AppDatabase.Companion;
                UserDao chatMsgDao = companion.getInstance(this.activity).chatMsgDao();
                String guid = this.activity.session.getGuid();
                RoomDatabase chatDatabase = chatMsgDao.database;
                chatDatabase.assertNotSuspendingTransaction();
                SharedSQLiteStatement chatDeleteStatement = chatMsgDao.deleteStatement;
                // acquire hands out the DAO's shared compiled statement and release in finally
                // returns it, so each acquire is paired with a release even when the delete
                // throws.
                SupportSQLiteStatement chatStatement = chatDeleteStatement.acquire();
                // A null GUID binds SQL NULL to placeholder 1 instead of a string.
                if (guid == null) {
                    chatStatement.bindNull(1);
                } else {
                    chatStatement.bindString(1, guid);
                }
                // setTransactionSuccessful runs only if the delete did not throw, so a failed
                // delete is rolled back when endTransaction runs.
                chatDatabase.beginTransaction();
                try {
                    chatStatement.executeUpdateDelete();
                    chatDatabase.setTransactionSuccessful();
                } finally {
                    chatDatabase.endTransaction();
                    chatDeleteStatement.release(chatStatement);
                }
                // Same acquire, bind, transaction and release steps as above, for the notification
                // rows of the same GUID.
                UserNotificationDao notificationDao = companion.getInstance(this.activity).userNotificationDao();
                String userGuid = this.activity.session.getGuid();
                RoomDatabase notificationDatabase = notificationDao.database;
                notificationDatabase.assertNotSuspendingTransaction();
                SharedSQLiteStatement notificationDeleteStatement = notificationDao.deleteByUserStatement;
                SupportSQLiteStatement notificationStatement = notificationDeleteStatement.acquire();
                if (userGuid == null) {
                    notificationStatement.bindNull(1);
                } else {
                    notificationStatement.bindString(1, userGuid);
                }
                notificationDatabase.beginTransaction();
                try {
                    notificationStatement.executeUpdateDelete();
                    notificationDatabase.setTransactionSuccessful();
                } finally {
                    notificationDatabase.endTransaction();
                    notificationDeleteStatement.release(notificationStatement);
                }
                // This flag survives only on the signed-in branch; the other branch clears every
                // preference below.
                this.activity.session.preferences.edit().putBoolean("firstLogInDone", false).apply();
                boolean signedIn = false;
                try {
                    if (companion.getInstance(this.activity).chatMsgDao().countSignedIn() > 0) {
                        signedIn = true;
                    }
                } catch (Exception e) {
                    // counted as no signed-in account
                }
                // Another account still marked signed in keeps the user in the app: the stored
                // name is blanked and AccountFragment replaces whatever is in container_body.
                if (signedIn) {
                    this.activity.session.preferences.edit().putString("name", "").apply();
                    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container_body, new AccountFragment());
                    transaction.commit();
                    return;
                }
                SessionManager session = this.activity.session;
                // clear wipes every key in preferences, including firstLogInDone just written,
                // before SignInActivity is started.
                session.preferences.edit().clear().apply();
                Context context = session.context;
                Intent intent = new Intent(context, SignInActivity.class);
                intent.addFlags(67108864);
                // NEW_TASK lets startActivity work from session.context even when that context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            Snackbar.make(this.activity.frameLayout, R.string.error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onComplete(Task task) {
        StartActivity startActivity = this.activity;
        // A failed task is dropped without logging or retrying.
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            Log.e("FirebaseMessaging", "registration token received");
            String url = "" + ApiConfig.regIdUrl;
            // The server's reply is ignored; request failures go to ErrorHandler with type 0.
            Response.Listener<String> listener = response -> { };
            ErrorHandler errorListener = new ErrorHandler(0);
            RegistrationRequest request = new RegistrationRequest(startActivity, url, listener, errorListener, token);
            // Queued on the app-wide request queue under the tag "RegID".
            AppController.getInstance().addToRequestQueue(request, "RegID");
        }
    }

    @Override
    public final void onSuccess(Object resolution) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) resolution;
        try {
            // Both checks must pass, an update available and the flexible type allowed; otherwise
            // nothing starts.
            if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Request code 1 is the value the activity's onActivityResult receives for this
                // flow.
                this.activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, this.activity, 1);
            }
        } catch (IntentSender.SendIntentException ex) {
            // the update flow is skipped
        }
    }
}
