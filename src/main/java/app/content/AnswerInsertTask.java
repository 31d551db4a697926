/*
 * Copies a JSON array of answers into the local _answer table through the fragment's database,
 * with one parameterized insert per entry. Each row is marked isAns '0' and gets the current
 * session's user id. The database is opened before the loop and closed after it. An entry missing
 * Content, Questions_ID or ID is skipped, and the loop goes on with the rest.
 */
package app.content;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnswerInsertTask implements Runnable {
    public final VotingFragment fragment;
    public final JSONArray answers;

    public AnswerInsertTask(VotingFragment fragment, JSONArray answers) {
        this.fragment = fragment;
        this.answers = answers;
    }

    @Override
    public final void run() {
        final VotingFragment fragment = this.fragment;
        fragment.openDatabase();
        for (int i = 0; i < answers.length(); i++) {
            try {
                JSONObject answer = answers.getJSONObject(i);
                String Content = answer.getString("Content");
                String qId = answer.getString("Questions_ID");
                String aId = answer.getString("ID");
                String userId = fragment.sessionManager.getUserId();
                fragment.pendingSql = "INSERT INTO _answer (Content,A_ID,Q_ID,isAns,User_ID) VALUES (?,?,?,'0',?);";
                fragment.database.execSQL(fragment.pendingSql, new Object[]{Content, aId, qId, userId});
            } catch (Exception ignored) {
            }
        }
        fragment.closeDatabase();
    }
}
