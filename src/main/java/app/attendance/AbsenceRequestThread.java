/*
 * Background thread that queues one POST to the request endpoint for a single absence item. Its
 * success and error listeners both discard the result.
 */
package app.attendance;

import com.lanmedex.followapp_core.adapter.AppController;

import java.util.HashMap;
import java.util.Map;

import app.user.ApiConfig;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public final class AbsenceRequestThread extends Thread {
    public final AbsenceFragment fragment;
    public final String RID;

    public AbsenceRequestThread(AbsenceFragment fragment, String ID) {
        this.fragment = fragment;
        this.RID = ID;
    }

    @Override
    public final void run() {
        // Thread.run does nothing here, since the thread was not built with a Runnable.
        super.run();
        String request_tag = "" + ApiConfig.requestUrl;
        // The thread itself only builds and enqueues the request; Volley runs the network call on
        // its own threads.
        StringRequest request = new StringRequest(Request.Method.POST, request_tag, new AbsenceResponseListener(), new AbsenceErrorListener()) {


            @Override
            public Map<String, String> getParams() {
                // Built lazily when Volley sends the request, so it reads the session GUID at send
                // time rather than at construction.
                Map<String, String> params = new HashMap<>();
                params.put("UID", fragment.session.getGuid());
                params.put("IntentID", "1");
                params.put("RID", RID);
                return params;
            }
        };
        // All follow-up requests share this tag, separate from the absence tag used for the list.
        AppController.getInstance().addToRequestQueue(request, "AppController");
    }
}
