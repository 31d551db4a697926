/*
 * Volley error callback that only hides the answer screen's progress dialog; the error is not
 * inspected, and the button and list stay as they were.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AnswerLoadErrorListener implements Response.ErrorListener {
    public final AnswerActivity answerActivity;
    public AnswerLoadErrorListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        AnswerActivity.dismissProgress(answerActivity);
    }
}
