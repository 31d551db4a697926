/*
 * Click handler shared by several screens, where the action code picks both the work and the
 * target's type. Each case casts the single target object, so a code paired with the wrong type
 * throws ClassCastException. The default case drives login: it validates both fields and
 * connectivity, shows a loading dialog, and queues a Volley request. That request's success and
 * failure go to AccountObserver and NetworkErrorHandler.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ExamActivity;
import android.app.Activity;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppController;

import app.content.AccountFragment;
import app.content.AccountObserver;
import app.content.LoginRequest;
import app.content.NetworkErrorHandler;
import app.user.ApiConfig;
import dialog.LoadingDialog;

import androidx.core.view.GravityCompat;

/**
 * action 0 goes back from an exam, and 1 leaves its screen. 2 opens the fixed site, and 3
 * calls m() on the start screen's drawer. Any other value runs the login for an AccountFragment.
 */
public final class MultiActionClickListener implements View.OnClickListener{
    public final int action;
    public final Object target;

    public MultiActionClickListener(int action, Object target){
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                moveBack((ExamActivity) target);
                break;
            // Calls onBackPressed and then finish on the same activity.
            case 1:
                ((Activity) target).onBackPressed();
                ((Activity) target).finish();
                break;
            case 2:
                openSite((SignInActivity) target);
                break;
            // Opens the drawer from the start edge, which is the left in left-to-right layouts and
            // the right in right-to-left ones.
            case 3:
                ((StartActivity) target).drawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
                AccountFragment accountFragment = (AccountFragment) target;
                // Both fields must be non-empty after toString; whitespace-only input counts as
                // filled because nothing is trimmed.
                if (!accountFragment.usernameField.getText().toString().isEmpty() && !accountFragment.passwordField.getText().toString().isEmpty()) {
                    // When offline, no dialog is created and no request is sent; the checker shows
                    // its own no-connection message instead.
                    if (accountFragment.networkChecker.isConnected()) {
                        String username = accountFragment.usernameField.getText().toString();
                        String password = accountFragment.passwordField.getText().toString();
                        FragmentActivity activity = accountFragment.getActivity();
                        String message = accountFragment.getString(R.string.logging_in);
                        // Each click builds a new dialog and stores it on the fragment, replacing
                        // any earlier reference.
                        accountFragment.progressDialog = new LoadingDialog(activity, message);
                        if (!accountFragment.progressDialog.isShowing()) {
                            accountFragment.progressDialog.show();
                        }
                        String url = ApiConfig.loginUrl;
                        AccountObserver listener = new AccountObserver(accountFragment);
                        NetworkErrorHandler errorListener = new NetworkErrorHandler(accountFragment);
                        LoginRequest request = new LoginRequest(url, listener, errorListener, username, password);
                        // Queued under the tag "login" on the app-wide request queue; the request
                        // runs asynchronously, and this method returns at once.
                        AppController.getInstance().addToRequestQueue(request, "login");
                    } else {
                        accountFragment.networkChecker.showNoConnection();
                    }
                } else {
                    // Shown when either field is empty; nothing else happens.
                    Toast.makeText(accountFragment.getActivity(), R.string.fill_data, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void moveBack(ExamActivity e){
        e.onBackPressed();
    }

    /**
     * Takes a plain Context because it only needs startActivity. The URI opens in whichever app
     * handles ACTION_VIEW for it, and startActivity throws ActivityNotFoundException if none does.
     */
    private void openSite(Context context){
        Uri uri = Uri.parse("http://www.company.example/");
        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
