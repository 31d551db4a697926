/*
 * Handles login request failures for AccountFragment by showing a toast and closing the progress
 * dialog. AccountObserver also hands an instance of it to NotificationAdapter as that adapter's
 * callback.
 */
package app.content;

import android.widget.Toast;

import com.lanmedex.almedan.R;

import adapter.NotificationAdapter;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class NetworkErrorHandler implements Response.ErrorListener, NotificationAdapter.NotificationCallback {
    public final AccountFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        int i = AccountFragment.DEFAULT_FLAG;
        AccountFragment accountFragment = this.fragment;
        FragmentActivity f;
        int message;
        // Timeouts and connection failures show no_net; every other error, server and auth
        // failures included, shows the generic error string.
        if (!(volleyError instanceof TimeoutError) && !(volleyError instanceof NoConnectionError) && !(volleyError instanceof NetworkError)) {
            if (!(volleyError instanceof ServerError)) {
                boolean isAuthError = volleyError instanceof AuthFailureError;
            }
            f = accountFragment.getActivity();
            message = R.string.error;
        } else {
            f = accountFragment.getActivity();
            message = R.string.no_net;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast makeText = Toast.makeText(f, message, 0);
        makeText.show();
        // Checked first because the dialog may already have been closed.
        if (accountFragment.progressDialog.isShowing()) {
            accountFragment.progressDialog.dismiss();
        }
    }

    public NetworkErrorHandler(AccountFragment accountFragment) {
        super();
        this.fragment = accountFragment;
    }
}
