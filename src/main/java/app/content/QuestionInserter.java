/*
 * Writes a JSON array of questions into the owner's question table, one row per item, with ID,
 * Content and Date stored as QID, Title and Date. It opens the owner's shared database before the
 * loop and closes it after. syncQuestions starts it on a new thread once the old rows are deleted.
 */
package app.content;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QuestionInserter implements Runnable {

    public final VotingFragment owner;
    public final JSONArray items;

    @Override
    public final void run() {
        owner.openDatabase();
        for (int i = 0; i < items.length(); i++) {
            try
            {
                JSONObject object = items.getJSONObject(i);
                owner.insertQuestionSql = "INSERT INTO question (QID,Title,Date) VALUES (?,?,?);";

                owner.database.execSQL(owner.insertQuestionSql, new Object[] {
                        object.getString("ID"),
                        object.getString("Content"),
                        object.getString("Date")});
            }
            catch (Exception e)
            {
                // an item that cannot be read or stored is skipped
            }
        }
        owner.closeDatabase();
    }

    public QuestionInserter(VotingFragment VotingFragment, JSONArray jSONArray) {
        this.owner = VotingFragment;
        this.items = jSONArray;
    }
}
