/*
 * Volley error listener that does nothing, so a failed request is dropped without any report.
 */
package app.content;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorIgnoringListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
