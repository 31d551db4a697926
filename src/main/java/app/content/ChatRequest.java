/*
 * Builds a Volley request that posts the chat fragment's session GUID with request id 12 to the
 * given URL; the response text goes to the callback and any error to the response handler.
 */
package app.content;

import com.android.volley.toolbox.StringRequest;
import com.lanmedex.followapp_core.fragment.ChatCallback;
import com.lanmedex.followapp_core.fragment.ChatFragment;

import java.util.HashMap;
import java.util.Map;

public final class ChatRequest extends StringRequest
{
    public final ChatFragment fragment;

    @Override
    public final Map<String, String> getParams() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("GUID", this.fragment.sessionManager.getGuid());
        hashMap.put("Req_ID", "12");
        return hashMap;
    }

    public ChatRequest(final ChatFragment fragment, final String s, final ChatCallback chatCallback, final ChatResponseHandler chatResponseHandler) {
        // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
        super(1, s, chatCallback, chatResponseHandler);
        this.fragment = fragment;
    }
}
