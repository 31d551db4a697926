/*
 * POST request (Volley method 1) that submits the user's selected answer with request id 1 and
 * question id 0. The user id and selected answer are static fields read when Volley calls
 * getParams, so they hold the values current at send time.
 */
package app.screens;

import com.lanmedex.followapp_core.activity.AnswerActivity;

import java.util.HashMap;
import java.util.Map;

import adapter.AnswerAdapter;
import com.android.volley.toolbox.StringRequest;

public final class AnswerLoadRequest extends StringRequest {
    public AnswerLoadRequest(String url, AnswerUpdateListener listener, AnswerProgressErrorListener errorListener) {
        super(1, url, listener, errorListener);
    }
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("GUID", AnswerActivity.userId);
        params.put("Req_ID", "1");
        params.put("Answer_ID", AnswerAdapter.selectedAnswer);
        params.put("Question_ID", "0");
        return params;
    }
}
