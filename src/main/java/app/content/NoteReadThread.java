/*
 * Sends one note id to the read endpoint as a form POST carrying the session GUID, a fixed
 * IntentID and the id as RID.
 */
package app.content;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.followapp_core.adapter.AppController;

import app.user.ApiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the note id to the server; the response is ignored.
 */
public final class NoteReadThread extends Thread {
    public final NoteFragment fragment;
    public final String noteId;

    public NoteReadThread(NoteFragment fragment, String noteId) {
        this.fragment = fragment;
        this.noteId = noteId;
    }

    @Override
    public final void run() {
        super.run();
        String URLText = "" + ApiConfig.noteReadUrl;
        // The thread only builds and queues the request; Volley's queue performs the network call
        // on its own workers, so run returns almost at once.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLText, new ResponseIgnoringListener(), new ErrorIgnoringListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams is called when Volley builds the request body, so the GUID is read
                // from the fragment's session then, not when the thread starts.
                params.put("UID", fragment.session.getGuid());
                params.put("IntentID", "5");
                params.put("RID", noteId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "AppController");
    }
}
