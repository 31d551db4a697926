/*
 * Volley success callback that ignores the response body: it hides the answer screen's progress
 * dialog, reloads the answers with false and disables the vote button.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import com.android.volley.Response;

public final class AnswerDoneListener implements Response.Listener {
    public final AnswerActivity answerActivity;
    public AnswerDoneListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }

    @Override
    public final void onResponse(Object response) {
        AnswerActivity.dismissProgress(answerActivity);
        answerActivity.loadAnswers(false);
        answerActivity.voteButton.setEnabled(false);
    }
}
