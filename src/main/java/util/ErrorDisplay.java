package util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanmedex.almedan.R;

/**
 * Shows a request error as a toast: the no-network message for a timeout, no connection or
 * network error, the generic error message for anything else.
 */
public final class ErrorDisplay {
    private ErrorDisplay() {
    }

    public static void showError(Context context, VolleyError error) {
        boolean noNetwork = error instanceof TimeoutError || error instanceof NoConnectionError
                || error instanceof NetworkError;
        Toast.makeText(context, noNetwork ? R.string.no_net : R.string.error, Toast.LENGTH_SHORT).show();
    }
}
