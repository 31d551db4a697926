/*
 * Reacts to a pull-to-refresh on the news screen and to a failed news request from NewsFragment. A
 * refresh fetches from the server when connected, otherwise reads the cache and then shows a
 * no-network toast.
 */
package app.content;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.google.android.material.snackbar.Snackbar;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class NewsRefreshHandler implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener
{
    public final NewsFragment fragment;
    
    public NewsRefreshHandler(final NewsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        // The cache is loaded first so the list still fills after a failure; that load also stops
        // the swipe spinner.
        this.fragment.loadFromDatabase();
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        View view2;
        int n2;
        // Timeout, no-connection and other network errors show the no-network text; any other
        // VolleyError, such as a server error, shows the generic error text.
        if (!(volleyError instanceof TimeoutError) && !(volleyError instanceof NoConnectionError) && !(volleyError instanceof NetworkError)) {
            final View view = this.fragment.newsView;
            final int n = R.string.error;
            view2 = view;
            n2 = n;
        }
        else {
            view2 = this.fragment.newsView;
            n2 = R.string.no_net;
        }
        Snackbar.make(view2, n2, Snackbar.LENGTH_LONG).show();
    }
    
    @Override
    public final void onRefresh() {
        if (this.fragment.networkMonitor.isConnected()) {
            this.fragment.loadFromServer();
        }
        else {
            this.fragment.loadFromDatabase();
            Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        }
    }
}
