/*
 * POST request with request id 2 that sends the user id, a question id fixed at construction, and
 * the currently selected answer. The static user id and selected answer are read when getParams
 * runs, so a selection changed before sending changes what is posted.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import java.util.HashMap;
import java.util.Map;

import adapter.AnswerAdapter;
import com.android.volley.toolbox.StringRequest;

public final class AnswerStatusRequest extends StringRequest {
    public final String questionId;
    public AnswerStatusRequest(String url, AnswerDoneListener listener, AnswerLoadErrorListener errorListener, String questionId) {
        super(1, url, listener, errorListener);
        this.questionId = questionId;
    }
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("GUID", AnswerActivity.userId);
        params.put("Req_ID", "2");
        params.put("Question_ID", questionId);
        params.put("Answer_ID", AnswerAdapter.selectedAnswer);
        return params;
    }
}
