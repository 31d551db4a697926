/*
 * Volley error callback for absence follow-up requests that ignores every failure without any
 * action.
 */
package app.attendance;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AbsenceErrorListener
        implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
