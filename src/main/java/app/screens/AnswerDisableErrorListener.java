/*
 * Volley error callback for an answer request: it hides the answer screen's progress dialog,
 * disables the vote button and reloads the answers with false.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AnswerDisableErrorListener implements Response.ErrorListener {
    public final AnswerActivity answerActivity;
    public AnswerDisableErrorListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AnswerActivity.dismissProgress(answerActivity);
        answerActivity.voteButton.setEnabled(false);
        answerActivity.loadAnswers(false);
    }
}
