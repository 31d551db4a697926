package app.screens;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of requests whose failure the screen does not show (token upload, exam acks):
 * the error is only logged. `type` tells the callers apart in the log.
 */
public final class ErrorHandler implements Response.ErrorListener {
    public final int type;

    public ErrorHandler(int type) {
        this.type = type;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("ErrorHandler", type + ": " + error);
    }
}
