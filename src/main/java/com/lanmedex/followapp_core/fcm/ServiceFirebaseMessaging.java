/*
 * Routes each push payload either to the open chat screen or to a system notification. The JSON in
 * the payload's 'm' entry is parsed first. An Intent of 9 for the signed-in account, while
 * ChatFragment.chatVisible is set, becomes a ChatMessage broadcast locally to that screen. Any
 * other message is stored as a UserNotification in Room and shown as a notification that opens
 * StartActivity; its title and badge use the static notificationCount.
 */
package com.lanmedex.followapp_core.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.lanmedex.followapp_core.fragment.ChatFragment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.model.ChatMessage;
import entity.UserNotification;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ServiceFirebaseMessaging extends FirebaseMessagingService {
    /**
     * Shared by every instance in the process and starts at -1. The first notification is built
     * with -1 and the generic title, the second with 0 and the generic title, and the third with 1
     * and the counted title.
     */
    public static int notificationCount = -1;
    public LocalBroadcastManager localBroadcastManager;


    @Override
    public void onDeletedMessages() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();

        // The payload carries its fields as a JSON string under key 'm'. Any exception while
        // reading or parsing it goes to the catch below, so no broadcast or notification happens.
        String m = params.get("m");
        try {
            JSONObject json = new JSONObject(m);
            int i = json.getInt("Intent");
            String messageBody = json.getString("msg");

            String uId = AppDatabase.Companion.getInstance(getApplicationContext()).userDao().getSignedInUser().guid;
            // The Account field names the target account when it is present. Without it the
            // signed-in user's guid is used, so the account comparison below matches.
            String userId = json.has("Account") ? json.getString("Account") : AppDatabase.Companion.getInstance(getApplicationContext()).userDao().getSignedInUser().guid;

            if (i == 9 && ChatFragment.chatVisible && userId.equals(uId)) {
                // Formatting the current time and parsing it back gives a Date in whole seconds,
                // in the same pattern ChatCallback uses for server timestamps.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date mDate = mFormat.parse(currentDateandTime);

                ChatMessage chatMessage = new ChatMessage(messageBody, mDate, 0, userId);

                // The action and the 'CHAT' extra must match what ChatFragment.chatReceiver
                // registers for and reads. That receiver is registered only between the fragment's
                // onStart and onStop.
                Intent intent = new Intent("com.lanmedex.almedan.Chat");
                intent.putExtra("CHAT", chatMessage);
                localBroadcastManager.sendBroadcast(intent);
                // A chat message shown in the open chat does not count as a notification
                return;
            } else {

                int type = json.getInt("Intent");

                // A record is stored for every message that reaches this branch. This includes
                // Intent 9 messages for another account, or ones that arrive while the chat is not
                // visible.
                UserNotification userNotification = new UserNotification(type, userId);
                AppDatabase.Companion.getInstance(this).userNotificationDao().insertAll(userNotification);

                Intent intent = new Intent(this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TOKEN_NUM", i);
                intent.putExtra("ACCOUNT_ID", userId);
                PendingIntent pendingIntent;
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
                // hold the type and account of the latest message.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
                String group = getString(R.string.default_notification_channel_id_group);
                NotificationManager notificationManagerCompat = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Intent 9 uses the group channel id and every other type uses the default id; the
                // channel creation below makes the same choice.
                String chatGroup = (i == 9) ? group : NOTIFICATION_CHANNEL_ID;
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, chatGroup);

                int id;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    id = R.drawable.ic_launcher_2;
                else
                    id = R.mipmap.ic_launcher;

                notificationBuilder.setSmallIcon(id);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher));
                // On versions below O, the later setLights call replaces these values; from O on,
                // the channel's light settings apply.
                notificationBuilder.setLights(-14776091, 1000, 100);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setContentTitle(messageBody);
                notificationBuilder.setContentText(messageBody);
                notificationBuilder.setNumber(notificationCount);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // Creating a channel whose id already exists only updates its name and
                    // description, so doing it for each message keeps the user's channel settings.
                    String channelId = i == 9 ? group : NOTIFICATION_CHANNEL_ID;
                    String channelName = i == 9 ? getString(R.string.nav_item_chat) : getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                    notificationChannel.setShowBadge(true);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(getApplicationContext(), R.color.color_accent));
                    notificationManagerCompat.createNotificationChannel(notificationChannel);

                } else {

                    notificationBuilder.setLights(ContextCompat.getColor(getApplicationContext(), R.color.color_accent), 1024, 1024);

                }

                // Replaces the title set above. Counts below 1 give the generic text; with
                // notificationCount 3 the title is you_have + " 3 " + new_notification.
                notificationBuilder.setContentTitle(notificationCount < 1 ? getString(R.string.have_notification) : getString(R.string.you_have) + " " + notificationCount + " " + getString(R.string.new_notification));
                notificationBuilder.setContentIntent(pendingIntent);

                // The fixed id 0 makes each new notification replace the previous one instead of
                // stacking.
                notificationManagerCompat.notify(0, notificationBuilder.build());

            }
        } catch (Exception e) {
            Log.e("ignored", e.getMessage());
        }
        // Runs after the notification path and after a caught exception, but the early return of
        // the chat broadcast skips it.
        notificationCount++;
    }


}
