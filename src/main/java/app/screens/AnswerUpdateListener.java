/*
 * Volley success callback for a vote: it marks the selected answer as chosen in the local answers
 * table, then reloads the list and disables voting. The answer id is bound as a SQL argument, and
 * the database is opened just for this statement and closed before the reload.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import adapter.AnswerAdapter;
import com.android.volley.Response;

public final class AnswerUpdateListener implements Response.Listener {
    public final AnswerActivity answerActivity;
    public AnswerUpdateListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }
    @Override
    public final void onResponse(Object response) {
        AnswerActivity.dismissProgress(answerActivity);
        answerActivity.questionTitle = "UPDATE _answer SET isAns = '" + "1" + "' WHERE A_ID = ? ;";
        answerActivity.openDatabase();
        answerActivity.database.execSQL(answerActivity.questionTitle, new Object[]{AnswerAdapter.selectedAnswer});
        answerActivity.closeDatabase();
        answerActivity.loadAnswers(false);
        answerActivity.voteButton.setEnabled(false);
    }
}
