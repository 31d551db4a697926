/*
 * POST request with request id 3 that sends the session user's id and one question id, with answer
 * id fixed at 0. The question id is fixed at construction, while the user id is read from the
 * session each time getParams runs.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class AnswerResetRequest extends StringRequest {
    public final String questionId;
    public AnswerResetRequest(String url, AnswerResponseListener listener, AnswerDisableErrorListener errorListener, String questionId) {
        super(1, url, listener, errorListener);
        this.questionId = questionId;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("GUID", AnswerActivity.session.getGuid());
        params.put("Question_ID", questionId);
        params.put("Answer_ID", "0");
        params.put("Req_ID", "3");
        return params;
    }
}
