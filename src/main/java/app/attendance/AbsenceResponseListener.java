/*
 * Volley success callback for absence follow-up requests; it ignores the response.
 */
package app.attendance;

import com.android.volley.Response;

public final class AbsenceResponseListener
        implements Response.Listener {
    @Override
    public void onResponse(Object response) {

    }
}
