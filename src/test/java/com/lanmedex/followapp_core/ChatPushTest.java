/*
 * Robolectric tests of the chat screen and of push handling. openChat builds the main screen with
 * the extras a notification tap carries, TOKEN_NUM 9 and ACCOUNT_ID, and waits for the server
 * history. push hands a JSON string, under data key "m", to ServiceFirebaseMessaging and then runs
 * the main looper. stored counts UserNotification rows for an account and type in the Room
 * database. Across these tests, type 9 pushes go to the chat and type 8 pushes go to voting. A
 * push for the open chat's account is shown at once; one for any other account is stored and
 * posted as a notification.
 */
package com.lanmedex.followapp_core;

import static com.lanmedex.followapp_core.TestSupport.GUID1;
import static com.lanmedex.followapp_core.TestSupport.GUID2;
import static com.lanmedex.followapp_core.TestSupport.shows;
import static com.lanmedex.followapp_core.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.lanmedex.followapp_core.fcm.ServiceFirebaseMessaging;
import com.lanmedex.followapp_core.fragment.ChatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.content.VotingFragment;
import app.model.ChatMessage;

/** The chat screen and the push messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {
    private static final String WELCOME = "Welcome to the school chat.";
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = TestSupport.reset();
        // Kept so tests can count posted notifications through the Robolectric shadow.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both accounts are stored, GUID1 last, so a push naming GUID2 has an account row to
        // attach to.
        TestSupport.signIn(app, GUID2, "Omar Haddad");
        TestSupport.signIn(app);
    }

    /** The main screen as a chat notification's tap opens it, once the server's history is shown. */
    private ChatFragment openChat() {
        Intent tap = new Intent(app, StartActivity.class).putExtra("TOKEN_NUM", 9).putExtra("ACCOUNT_ID", GUID1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        // Running queued main-thread work lets the chat fragment become the screen's body before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) TestSupport.body(start);
        // At least two items: the welcome line and the reply "Thank you.".
        waitUntil(() -> chat.messageAdapter.getItemCount() >= 2 && shows(chat.getView(), WELCOME));
        return chat;
    }

    private static void push(String json) {
        ServiceFirebaseMessaging service = Robolectric.setupService(ServiceFirebaseMessaging.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("m", json)));
        // Idling here means whatever the service posted to the main thread is visible to the
        // assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int stored(String guid, int type) {
        try (Cursor c = AppDatabase.Companion.getInstance(app).query(
                "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=?", new Object[]{guid, type})) {
            // COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is
            // enough.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void historyComesFromTheServerAndASentMessageReachesIt() {
        ChatFragment chat = openChat();
        List<ChatMessage> messages = chat.messageAdapter.messages;
        // Across these tests, type 0 is a message received and type 1 is one sent from this
        // account.
        assertEquals(0, messages.get(0).type);
        assertEquals("Thank you.", messages.get(1).text);
        assertEquals(1, messages.get(1).type);
        assertTrue(shows(chat.getView(), "Thank you."));

        EditText input = chat.getView().findViewById(R.id.editTextMsg);
        View send = chat.getView().findViewById(R.id.send);
        int shown = messages.size();
        // A message of only spaces is not added to the list.
        input.setText("   ");
        send.performClick();
        assertEquals(shown, messages.size());
        // Runs any main-thread work from the blank send before the real one.
        shadowOf(Looper.getMainLooper()).idle();

        input.setText("Hello from Sara");
        send.performClick();
        // The send button and the input both stay disabled until the send finishes; the message
        // itself is appended at once.
        assertFalse(send.isEnabled() || input.isEnabled());
        assertEquals("Hello from Sara", messages.get(shown).text);
        assertEquals(1, messages.get(shown).type);
        waitUntil(() -> send.isEnabled() && input.isEnabled());
        // The last chat the fake server received should come from GUID1 with the typed text.
        Map<String, String> sent = TestSupport.server().chats().get(TestSupport.server().chats().size() - 1);
        assertEquals(GUID1, sent.get("Chat_From"));
        assertEquals("Hello from Sara", sent.get("Chat_Text"));
    }

    @Test
    public void offlineHistoryComesFromTheLocalTable() {
        int online = openChat().messageAdapter.getItemCount();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected NetworkInfo is kept so it can be restored after going offline.
        NetworkInfo connected = network.getActiveNetworkInfo();
        TestSupport.offline(app);
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(app, StartActivity.class).putExtra("TOKEN_NUM", 9).putExtra("ACCOUNT_ID", GUID1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) TestSupport.body(start);
        // Offline, the local table must give back exactly as many items as the server did.
        waitUntil(() -> chat.messageAdapter.getItemCount() == online && shows(chat.getView(), WELCOME));
        assertEquals(WELCOME, chat.messageAdapter.messages.get(0).text);

        // back online, a message sent from this screen is stored, and the stored history that
        // comes back with it is shown once, not added after what is there
        shadowOf(network).setActiveNetworkInfo(connected);
        ((EditText) chat.getView().findViewById(R.id.editTextMsg)).setText("Back online");
        View send = chat.getView().findViewById(R.id.send);
        send.performClick();
        // The extra second past re-enabling gives a late second append time to show up in the
        // count.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> send.isEnabled() && System.currentTimeMillis() > settled);
        // One more than before: only the new message is added, not the history again.
        assertEquals(online + 1, chat.messageAdapter.getItemCount());
        assertEquals("Back online", chat.messageAdapter.messages.get(online).text);
    }

    @Test
    public void aChatPushedWhileTheChatIsOpenAppearsThereAtOnce() {
        ChatFragment chat = openChat();
        int shown = chat.messageAdapter.getItemCount();
        // With no Account key, the push counts as one for the open chat: it is shown, and nothing
        // is posted or stored.
        push("{\"Intent\":9,\"msg\":\"The bus is late\"}");
        assertEquals(shown + 1, chat.messageAdapter.getItemCount());
        assertEquals("The bus is late", chat.messageAdapter.messages.get(shown).text);
        assertEquals(0, chat.messageAdapter.messages.get(shown).type);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertEquals(0, stored(GUID1, 9));

        // Naming the other account leaves the open chat unchanged, stores one type 9 row for GUID2
        // and posts one notification.
        push("{\"Intent\":9,\"msg\":\"For Omar\",\"Account\":\"" + GUID2 + "\"}");
        assertEquals(shown + 1, chat.messageAdapter.getItemCount());
        assertEquals(1, stored(GUID2, 9));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aPushForAnotherSectionIsStoredCountedAndPostedToOpenIt() {
        push("{\"Intent\":8,\"msg\":\"A new question\",\"Account\":\"" + GUID1 + "\"}");
        assertEquals(1, stored(GUID1, 8));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's PendingIntent is expected to reopen StartActivity with the section's
        // type and the account.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(8, tap.getIntExtra("TOKEN_NUM", -1));
        assertEquals(GUID1, tap.getStringExtra("ACCOUNT_ID"));

        StartActivity main = TestSupport.startScreen();
        String voting = app.getString(R.string.nav_item_vote);
        // The unread count appears in the menu title as "label ( n )".
        assertEquals(voting + " ( 1 )", main.navigationView.getMenu().findItem(R.id.nav_item_vote).getTitle().toString());

        // Opening from the tap shows the voting screen, clears the stored type 8 row, and drops
        // the count from the title.
        StartActivity opened = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.body(opened) instanceof VotingFragment);
        assertEquals(0, stored(GUID1, 8));
        assertEquals(voting, opened.navigationView.getMenu().findItem(R.id.nav_item_vote).getTitle().toString());
    }
}
