/*
 * Shows the chat conversation and sends new messages. Setup runs in order: onCreate gets the
 * context, session and network helpers, and onViewCreated binds the views and creates the loading
 * dialog. onActivityCreated then builds an empty adapter and fills it from the server, or from
 * Room when offline. Sent messages are shown and stored at once, then posted. Incoming ones arrive
 * from the messaging service through a local broadcast. ChatCallback handles responses and
 * database updates through the public fields.
 */
package com.lanmedex.followapp_core.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppController;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import adapter.MessageAdapter;
import app.content.ChatRequest;
import app.content.ChatResponseHandler;
import dialog.LoadingDialog;
import app.model.ChatMessage;
import session.SessionManager;
import app.user.ApiConfig;
import app.user.NetworkChecker;

public class ChatFragment extends Fragment {
    /**
     * Static so the messaging service can read it. It is true only between onResume and onPause,
     * and while it is true the service broadcasts chat messages instead of posting notifications.
     */
    public static boolean chatVisible;
    @BindView(R.id.editTextMsg)
    protected TextInputEditText editTextMsg;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.send)
    protected MaterialButton send;
    @BindString(R.string.no_net)
    protected String no_net;
    public MessageAdapter messageAdapter;
    public Context context;
    public SessionManager sessionManager;
    public LoadingDialog progressDialog;
    public NetworkChecker networkUtil;

    /**
     * Receives ChatMessage objects from the messaging service. A missing extra gives null, which
     * addMessage ignores.
     */
    public final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("CHAT");
            addMessage(chatMessage);
        }
    };

    @Override
    public void onViewCreated(@NonNull View thisView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(thisView, savedInstanceState);
        ButterKnife.bind(this, thisView);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setElevation(8.0F);
        // Must exist before onActivityCreated and ChatCallback call isShowing on it.
        progressDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        chatVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        chatVisible = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started. The service broadcasts only while
        // chatVisible is true, which falls inside that period.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(chatReceiver, new IntentFilter("com.lanmedex.almedan.Chat"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(chatReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for the layout manager, the Toasts and SessionManager.
        context = getActivity().getApplicationContext();
        sessionManager = SessionManager.getInstance(context);
        networkUtil = NetworkChecker.getInstance(getActivity());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // Each time the activity is created, the adapter starts from an empty list, so history is
        // reloaded rather than kept.
        ArrayList<ChatMessage> arrayList = new ArrayList<>();
        messageAdapter = new MessageAdapter(arrayList);
        recyclerView.setAdapter(messageAdapter);

        // When online, the server list is fetched and stored by ChatCallback type 0. When offline,
        // a Toast is shown and the stored messages are observed instead.
        if (networkUtil.isConnected()) {
            if (!progressDialog.isShowing())
                progressDialog.show();
            String endPoint = "" + ApiConfig.chatListUrl;
            ChatCallback callback = new ChatCallback(this, 0);
            ChatResponseHandler errorHandler = new ChatResponseHandler(this, 0);
            ChatRequest chatRequest = new ChatRequest(this, endPoint, callback, errorHandler);
            AppController.getInstance().addToRequestQueue(chatRequest, "getAllChat");
        } else {
            Toast.makeText(context, no_net, Toast.LENGTH_SHORT).show();
            loadMessagesFromDb();
        }
    }

    public void addMessage(ChatMessage message) {
        if (message == null) return;
        // Appends one message and animates to it. Unlike ChatCallback.onChanged, it adds to the
        // current list instead of replacing it.
        messageAdapter.messages.add(message);
        messageAdapter.notifyDataSetChanged();
        if (messageAdapter.getItemCount() > 1)
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, messageAdapter.getItemCount() - 1);
    }

    @OnClick(R.id.send)
    public void sendMsg(){
        // Blank or whitespace-only text sends nothing. When offline, a Toast is shown and the text
        // stays in the box.
        if (editTextMsg.getText().toString().trim().isEmpty()) return;
        if (!networkUtil.isConnected()) {
            Toast.makeText(getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String messageBody = editTextMsg.getText().toString().trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Formatting and parsing back trims the time to whole seconds, like the server
            // timestamps parsed by ChatCallback.
            Date mDate = mFormat.parse(currentDateandTime);

            String userId = AppDatabase.Companion.getInstance(getContext()).userDao().getSignedInUser().guid;

            // Status 1 marks the user's own message, the same value ChatCallback gives server
            // messages that have a ChatFrom.
            ChatMessage chatMessage = new ChatMessage(messageBody, mDate, 1,  userId );
            // Shown and stored before the request is queued, so the message stays in the list and
            // the database whatever the server replies.
            addMessage(chatMessage);
            saveMessageToDb(chatMessage);
            editTextMsg.setText("");
            // Input stays disabled until ChatCallback's non-zero branch runs on a successful
            // response.
            editTextMsg.setEnabled(false);
            send.setEnabled(false);

            String endPoint = "" + ApiConfig.sendChatUrl;
            ChatCallback callback = new ChatCallback(this, 1);
            ChatResponseHandler errorHandler = new ChatResponseHandler(this, 1);

            StringRequest postRequest = new StringRequest(Request.Method.POST, endPoint, callback, errorHandler) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The sender id comes from SessionManager, while the stored copy uses the Room
                    // user's guid.
                    params.put("Chat_From", sessionManager.getUserId());
                    // getParams runs when Volley builds the body, so it reads the captured
                    // chatMessage rather than the text box, which is already cleared.
                    params.put("Chat_Text", chatMessage.text);
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(postRequest, "ChatFragment");
        } catch (Exception ignored) {
        }
    }

    /**
     * The observer is tied to the view's lifecycle. Every emission shows the whole stored list
     * in place of what the adapter held.
     */
    public void loadMessagesFromDb() {
        try {
            // The dialog stays up until ChatCallback.onChanged receives the first emission.
            if (!progressDialog.isShowing()) progressDialog.show();
            String userId = SessionManager.getInstance(getContext()).getUserId();
            // Messages are selected by the session user id, and ChatCallback type 2 acts only as
            // the observer here.
            AppDatabase.Companion.getInstance(getContext()).chatMsgDao().loadAllByIds(userId).observe(getViewLifecycleOwner(), new ChatCallback(this, 2));
        } catch (Exception e) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            Log.e("", e.getMessage());
        }
    }

    public void saveMessageToDb(ChatMessage chatMessage) {
        try {
            // Failures are ignored, so a message can appear in the list without being stored.
            AppDatabase.Companion.getInstance(getContext()).chatMsgDao().insert(chatMessage);
        } catch (Exception ignored) {
        }
    }

}
