/*
 * Volley error callback that just dismisses the answer screen's progress dialog, leaving the vote
 * button and answer list unchanged; the VolleyError argument is ignored.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AnswerProgressErrorListener implements Response.ErrorListener {
    public final AnswerActivity answerActivity;
    public AnswerProgressErrorListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        AnswerActivity.dismissProgress(answerActivity);
    }
}
