/*
 * Receives a failed acknowledgement request for a quiz message and takes no action.
 */
package app.attendance;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class QuizAckErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
