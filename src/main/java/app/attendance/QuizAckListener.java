/*
 * Receives the server's reply to a quiz-message acknowledgement as a string and does nothing
 * further with it.
 */
package app.attendance;

import com.android.volley.Response;

public class QuizAckListener implements Response.Listener {

    @Override
    public void onResponse(Object obj) {
        final String response = (String) obj;

    }
}
