package app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.fragment.app.z_2;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppController;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import app.user.ApiConfig;
import app.user.ChatMsgDao_Impl;
import app.user.UserNotificationDao_Impl;
import app.content.AccountFragment;
import app.session.SessionManager;

public final class StartActivityHandler implements i6.b_2, l1.p_2.b_2, t4.c_2 {

    public final StartActivity activity;

    public StartActivityHandler(StartActivity startActivity) {
        this.activity = startActivity;
    }

    /**
     * Handles the sign-out response. Only a true "status" acts; otherwise only the dialog is
     * closed.
     */
    @Override
    public final void a(Object obj) {
        String res = (String) obj;
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        try {
            if (new JSONObject(res).getBoolean("status")) {
                // Opens std_mng.db if it is closed, clears the chat table, then closes it again.
                this.activity.cachedName = "DELETE FROM chat ;";
                if (!this.activity.database.isOpen()) {
                    StartActivity startActivity = this.activity;
                    startActivity.database = startActivity.openOrCreateDatabase("std_mng.db", 0, null);
                }
                this.activity.database.execSQL(this.activity.cachedName);
                if (this.activity.database.isOpen()) {
                    this.activity.database.close();
                }
                AppDatabase.Companion companion = AppDatabase.Companion;
                ChatMsgDao_Impl chatMsgDao = (ChatMsgDao_Impl) companion.getInstance(this.activity).chatMsgDao();
                String guid = this.activity.session.getGuid();
                y0.g_2 chatDatabase = chatMsgDao.database;
                chatDatabase.b();
                y0.m chatDeleteStatement = chatMsgDao.deleteStatement;
                c1.e_2 chatStatement = chatDeleteStatement.a();
                // Parameter 1 is bound by separate calls for a null and a non-null guid.
                if (guid == null) {
                    chatStatement.D(1);
                } else {
                    chatStatement.E(1, guid);
                }
                chatDatabase.c();
                // The statement is handed back in finally after both success and failure.
                try {
                    chatStatement.F();
                    chatDatabase.h();
                } finally {
                    chatDatabase.f();
                    chatDeleteStatement.c(chatStatement);
                }
                UserNotificationDao_Impl notificationDao = (UserNotificationDao_Impl) companion.getInstance(this.activity).userNotificationDao();
                String userGuid = this.activity.session.getGuid();
                y0.g_2 notificationDatabase = notificationDao.database;
                notificationDatabase.b();
                y0.m notificationDeleteStatement = notificationDao.deleteStatement;
                c1.e_2 notificationStatement = notificationDeleteStatement.a();
                if (userGuid == null) {
                    notificationStatement.D(1);
                } else {
                    notificationStatement.E(1, userGuid);
                }
                notificationDatabase.c();
                try {
                    notificationStatement.F();
                    notificationDatabase.h();
                } finally {
                    notificationDatabase.f();
                    notificationDeleteStatement.c(notificationStatement);
                }
                // Reset before the check, so it is false on both branches below.
                this.activity.session.preferences.edit().putBoolean("firstLogInDone", false).apply();
                boolean signedIn = false;
                try {
                    // A failed count is treated as zero, which leads to a full sign-out.
                    if (((ChatMsgDao_Impl) companion.getInstance(this.activity).chatMsgDao()).countSignedIn() > 0) {
                        signedIn = true;
                    }
                } catch (Exception e) {
                    // counted as no signed-in account
                }
                // If another signed-in account remains, only the name is cleared and the account
                // screen is shown. Otherwise all preferences are cleared and sign-in opens.
                if (signedIn) {
                    this.activity.session.preferences.edit().putString("name", "").apply();
                    z_2 fragmentManager = this.activity.o();
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                    transaction.e(R.id.container_body, new AccountFragment());
                    transaction.g();
                    return;
                }
                SessionManager session = this.activity.session;
                session.preferences.edit().clear().apply();
                Context context = session.context;
                Intent intent = new Intent(context, SignInActivity.class);
                intent.addFlags(67108864);
                intent.setFlags(268435456);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            Snackbar.h(this.activity.containerBody, R.string.error).i();
        }
    }

    @Override
    public final void b(t4.h onCompleteListener) {
        StartActivity startActivity = this.activity;
        // The result is read as the token only when l() is true. Otherwise nothing is sent.
        if (onCompleteListener.l()) {
            String token = (String) onCompleteListener.h();
            // Only the arrival is logged, never the token itself.
            Log.e("FirebaseMessaging", "registration token received");
            String url = "" + ApiConfig.regIdUrl;
            o6.a_2 listener = new o6.a_2(0);
            RequestErrorHandler errorListener = new RequestErrorHandler(0);
            StartActivity.RegIdRequest request = new StartActivity.RegIdRequest(startActivity, url, listener, errorListener, token);
            AppController.getInstance().addToRequestQueue(request, "RegID");
        }
    }

    @Override
    public final void c(Object resolution) {
        z5.a_2 updateInfo = (z5.a_2) resolution;
        try {
            // The update flow starts only when `a` is 2 and a(...) returns non-null. A send
            // failure skips it.
            if (updateInfo.a == 2 && updateInfo.a(z5.c_2.c()) != null) {
                this.activity.component.d(updateInfo, this.activity);
            }
        } catch (IntentSender.SendIntentException ex) {
            // the update flow is skipped
        }
    }
}
