/*
 * Serves AdviceFragment both as its pull-to-refresh listener and as the error listener of
 * fetchAdvice. A refresh fetches when connected and otherwise reads the cache. A failed fetch
 * reads the cache and reports the failure in a Snackbar on the advice view.
 */
package app.content;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.google.android.material.snackbar.Snackbar;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class AdviceRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    public final AdviceFragment owner;

    @Override
    public final void onRefresh() {
        AdviceFragment adviceFragment = this.owner;
        if (adviceFragment.connectivity.isConnected()) {
            adviceFragment.fetchAdvice();
        } else {
            // The toast shows first; the cache load that follows also stops the refresh spinner.
            Toast.makeText(adviceFragment.getActivity().getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
            adviceFragment.loadAdviceFromDb();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        int i = AdviceFragment.DEFAULT_FLAG;
        AdviceFragment adviceFragment = this.owner;
        // The cache is loaded before the message, so the list still shows the stored rows after a
        // failed request.
        adviceFragment.loadAdviceFromDb();
        if (adviceFragment.progressDialog.isShowing()) {
            adviceFragment.progressDialog.dismiss();
        }
        View view;
        int message;
        // Timeouts and connection failures report no_net; every other error type, server and auth
        // failures included, reports the generic error string.
        if (!(volleyError instanceof TimeoutError) && !(volleyError instanceof NoConnectionError) && !(volleyError instanceof NetworkError)) {
            if (!(volleyError instanceof ServerError)) {
                boolean isAuthError = volleyError instanceof AuthFailureError;
            }
            view = adviceFragment.adviceView;
            message = R.string.error;
        } else {
            view = adviceFragment.adviceView;
            message = R.string.no_net;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public AdviceRefreshListener(AdviceFragment adviceFragment) {
        super();
        this.owner = adviceFragment;
    }
}
