/*
 * Serves ChatFragment both as the Volley success listener for its chat requests and as the
 * observer of stored messages. callbackType selects the behaviour. Type 0 loads history from the
 * server, any other value in onResponse re-enables input after a send, and type 2 is the one
 * passed when observing the database.
 */
package com.lanmedex.followapp_core.fragment;

import androidx.lifecycle.Observer;

import com.android.volley.Response;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatCallback implements Response.Listener<String>, Observer<List<ChatMessage>> {
  public final int callbackType;

  public final ChatFragment fragment;

  public ChatCallback(ChatFragment fragment, int callbackType) {
    this.callbackType = callbackType;
    this.fragment = fragment;
  }

  @Override
  public void onChanged(List<ChatMessage> list) {
    // Dismisses the dialog that loadMessagesFromDb shows.
    if (fragment.progressDialog.isShowing()) fragment.progressDialog.dismiss();
    // Replaces the list with the stored one. notifyDataSetChanged runs once per item.
    fragment.messageAdapter.messages.clear();
    for (int i = 0; i < list.size(); i++) {
      ChatMessage message = list.get(i);
      fragment.messageAdapter.messages.add(message);
      fragment.messageAdapter.notifyDataSetChanged();
    }
    // Jumps to the last item without animation; a list of zero or one item is not scrolled.
    if (fragment.messageAdapter.getItemCount() > 1) {
      fragment.recyclerView.getLayoutManager().scrollToPosition(fragment.messageAdapter.getItemCount() - 1);
    }
  }

  @Override
  public void onResponse(String response) {
    switch (this.callbackType) {
      case 0: {
        try {
          // Dismissed before parsing. If parsing fails, the fallback to loadMessagesFromDb shows
          // the dialog again until the stored list arrives.
          if (fragment.progressDialog.isShowing()) fragment.progressDialog.dismiss();
          JSONObject obj = new JSONObject(response);
          if (obj.getBoolean("status")) {
            String message = obj.getString("data");
            // The data field holds the array as a string, so it is parsed a second time.
            JSONArray jsonArray = new JSONArray(message);
            if (jsonArray.length() != 0) {
              for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String body = json.getString("ChatText");
                String date = json.getString("ChatSend");
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date mDate = mFormat.parse(date);
                // A null ChatFrom gives status 0 and any other value gives 1, the status sendMsg
                // uses for the user's own messages.
                int status = (json.isNull("ChatFrom")) ? 0 : 1;
                String userId = AppDatabase.Companion.getInstance(fragment.getContext()).userDao().getSignedInUser().guid;
                ChatMessage chatMessage = new ChatMessage(body, mDate, status, userId);
                fragment.saveMessageToDb(chatMessage);
                fragment.addMessage(chatMessage);
              }
              // Set only when the server returned at least one message. A false status or an empty
              // array just leaves the list empty.
              fragment.sessionManager.preferences.edit().putBoolean("firstLogInDone", true).apply();
            }
          }
        } catch (Exception ignored) {
          fragment.loadMessagesFromDb();
        }
      } break;
      default: {
        // Re-enables the input that sendMsg disabled while its post was pending.
        fragment.send.setEnabled(true);
        fragment.editTextMsg.setEnabled(true);
      } break;
    }
  }
}
