/*
 * Sends one acknowledgement POST for a single quiz message ID. The thread's run only builds the
 * request and adds it to the shared application queue, so the network call and its reply happen
 * later on that queue. The reply is handled by QuizAckListener and the error by
 * QuizAckErrorListener. The user ID is read from the fragment's session when the queue asks for
 * the body, not when the thread is created.
 */
package app.attendance;

import com.lanmedex.followapp_core.adapter.AppController;

import java.util.HashMap;
import java.util.Map;

import app.user.ApiConfig;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/** Reports a received quiz message back to the server. */
public class QuizAckThread extends Thread {
    public final QuizFragment fragment;
    public final String messageId;

    public QuizAckThread(QuizFragment fragment, String messageId) {
        super();
        this.fragment = fragment;
        this.messageId = messageId;
    }

    public void run() {
        super.run();
        // Throws NullPointerException here if the fragment's session is null, before any request
        // is built.
        fragment.session.getClass();
        String url = "" + ApiConfig.ackUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new QuizAckListener(), new QuizAckErrorListener()
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UID", fragment.session.getUserId());
                // This value is the only field that differs from LateAckThread, which sends 2 with
                // the same three keys.
                params.put("IntentID", "3");
                params.put("RID", messageId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "AppController");
    }
}
