/*
 * Volley success listener for string responses that discards the response body.
 */
package app.content;

import com.android.volley.Response;

public final class ResponseIgnoringListener implements Response.Listener<String> {
    @Override
    public final void onResponse(String response) {

    }
}
