/*
 * Wraps ConnectivityManager's active-network check and the no-network toast around a held Context.
 * getInstance and create build a new checker on every call, and isOnline and isNetworkAvailable
 * return exactly what isConnected does.
 */
package app.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lanmedex.almedan.R;

/**
 * Tells whether the device is online, and shows the no-network message.
 */
public class NetworkChecker {

    public final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public static NetworkChecker getInstance(Context context) {
        return new NetworkChecker(context);
    }

    public static NetworkChecker create(Context context) {
        return getInstance(context);
    }

    public final boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, so the check returns
        // false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final boolean isOnline() {
        return isConnected();
    }

    public final boolean isNetworkAvailable() {
        return isConnected();
    }

    public final void showNoConnection() {
        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
    }

    public final void showNoConnectionMessage() {
        showNoConnection();
    }
}
