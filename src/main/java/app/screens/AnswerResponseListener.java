/*
 * Handles the server's reply about a question's answers and syncs the local answers table with it.
 * A true status with a non-empty data array marks each listed answer as chosen in the database and
 * disables voting. An empty array enables voting, while a false status or any parse or database
 * error disables it. The database is closed once, after the try block.
 */
package app.screens;

import android.database.DatabaseUtils;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

public final class AnswerResponseListener implements Response.Listener {
    public final AnswerActivity answerActivity;
    public AnswerResponseListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }
    @Override
    public final void onResponse(Object result) {
        String response = (String) result;
        AnswerActivity.dismissProgress(answerActivity);
        try {
            JSONObject json = new JSONObject(response);
            boolean status = json.getBoolean("status");

            if (status) {
                // The data field holds the array as a JSON string, so it is parsed a second time.
                String data = json.getString("data");
                JSONArray jsonArray = new JSONArray(data);

                String answerId;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        answerId = child.getString("Answer_ID");
                        // the id comes from the server, so it is quoted before going into the statement
                        answerActivity.questionTitle = "UPDATE _answer SET isAns = '" + "1" + "' WHERE A_ID = " + DatabaseUtils.sqlEscapeString(answerId) + " ;";
                        // The database is opened again for every row, but closeDatabase runs only
                        // once, after the try block.
                        answerActivity.openDatabase();
                        answerActivity.database.execSQL(answerActivity.questionTitle);
                        answerActivity.voteButton.setEnabled(false);
                        answerActivity.loadAnswers(false);
                    }
                } else {
                    answerActivity.voteButton.setEnabled(true);
                    // An empty array is the only case that enables voting and loads the answers
                    // with true.
                    answerActivity.loadAnswers(true);
                }
            } else {
                answerActivity.voteButton.setEnabled(false);
                answerActivity.loadAnswers(false);
            }
        } catch (Exception e) {
            answerActivity.voteButton.setEnabled(false);
            answerActivity.loadAnswers(false);
        }
        answerActivity.closeDatabase();
    }
}
