/*
 * Reports Volley errors for ChatFragment through ErrorDisplay, with the mode given at construction
 * choosing the variant.
 */
package app.content;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanmedex.followapp_core.fragment.ChatFragment;

import util.ErrorDisplay;

public final class ChatResponseHandler implements Response.ErrorListener {
    public final int mode;
    public final ChatFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        int i = this.mode;
        ChatFragment chatFragment = this.fragment;
        // Mode 0 also dismisses the fragment's progress dialog if it is showing and passes its
        // context field. Any other mode leaves the dialog alone and passes getContext().
        switch (i) {
            case 0: {
                boolean visible = ChatFragment.chatVisible;
                if (chatFragment.progressDialog.isShowing()) {
                    chatFragment.progressDialog.dismiss();
                }
                ErrorDisplay.showError(chatFragment.context, volleyError);
                return;
            }
            default: {
                boolean visible = ChatFragment.chatVisible;
                ErrorDisplay.showError(chatFragment.getContext(), volleyError);
                return;
            }
        }
    }

    public ChatResponseHandler(ChatFragment chatFragment, int i) {
        super();
        this.mode = i;
        this.fragment = chatFragment;
    }
}
