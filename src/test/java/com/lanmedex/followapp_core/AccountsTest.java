/*
 * Robolectric tests of the account flows on the start screen: listing stored accounts with unread
 * counts, adding one through the account form, switching by tapping a row, and signing out. Each
 * test resets state, seeds accounts through TestSupport.signIn and the Room DAOs, opens
 * StartActivity, then drives menu items and views while polling with waitUntil for background
 * work. Results are checked in the Room User table, the session preferences and the next started
 * activity intent.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import app.content.AccountFragment;
import app.user.UserDao;
import entity.UserNotification;
import session.SessionManager;

/** The account list, adding and switching accounts, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static final String OMAR = "Omar Khalil";
    private Application app;
    private UserDao users;

    @Before
    public void setUp() {
        app = TestSupport.reset();
        // Fetched from the application that TestSupport.reset returns, so each test uses that
        // run's database.
        users = AppDatabase.Companion.getInstance(app).userDao();
    }

    /** Two stored accounts, the first signed in; GUID1 has three unread notifications. */
    private StartActivity twoAccounts() {
        TestSupport.signIn(app, TestSupport.GUID2, OMAR);
        // Runs last and, as the assertions below show, stores GUID1 as Sara Haddad and leaves it
        // signed in.
        TestSupport.signIn(app);
        // Three rows of different types for GUID1; the list counts rows, so Sara shows 3 and Omar,
        // with none, shows the no-new-notification text.
        AppDatabase.Companion.getInstance(app).userNotificationDao().insertAll(new UserNotification(0, TestSupport.GUID1),
                new UserNotification(4, TestSupport.GUID1), new UserNotification(9, TestSupport.GUID1));
        return TestSupport.startScreen();
    }

    private static AccountFragment accounts(StartActivity activity, int rows) {
        // Picking the account item swaps the screen body; idling the main looper runs the fragment
        // transaction before body() is read.
        shadowOf(activity).clickMenuItem(R.id.action_account);
        shadowOf(Looper.getMainLooper()).idle();
        AccountFragment fragment = (AccountFragment) TestSupport.body(activity);
        // The list fills asynchronously, so the test polls until the expected number of rows is
        // shown.
        TestSupport.waitUntil(() -> TestSupport.rows(fragment.recyclerView) == rows);
        return fragment;
    }

    private static int row(AccountFragment fragment, String name) {
        // Searches only attached child views, so the row must be laid out; a missing name fails
        // the test.
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++)
            if (TestSupport.shows(fragment.recyclerView.getChildAt(i), name)) return i;
        throw new AssertionError("no row " + name);
    }

    private static void add(AccountFragment fragment, String user, String password) {
        fragment.usernameField.setText(user);
        fragment.passwordField.setText(password);
        fragment.signInButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Pops the next started intent; null means nothing was started since the last clear or
        // pop.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void listShowsEveryStoredAccountWithItsUnreadCount() {
        StartActivity activity = twoAccounts();
        AccountFragment fragment = accounts(activity, 2);
        // The account list hides the action bar.
        assertFalse(activity.getSupportActionBar().isShowing());
        TextView sara = fragment.recyclerView.getChildAt(row(fragment, "Sara Haddad")).findViewById(R.id.textViewDate);
        TextView omar = fragment.recyclerView.getChildAt(row(fragment, OMAR)).findViewById(R.id.textViewDate);
        assertEquals(app.getString(R.string.new_notification_count, "3"), sara.getText().toString());
        assertEquals(app.getString(R.string.no_new_notification), omar.getText().toString());

        // the signed-in account's row view, reused for the other account, loses its highlight
        RecyclerView.ViewHolder saraRow = fragment.recyclerView.getChildViewHolder(fragment.recyclerView.getChildAt(row(fragment, "Sara Haddad")));
        int omarPosition = fragment.recyclerView.getChildAdapterPosition(fragment.recyclerView.getChildAt(row(fragment, OMAR)));
        TextView saraName = saraRow.itemView.findViewById(R.id.textViewFeed);
        assertNotNull(saraName.getBackground());
        // Binding the highlighted holder to Omar's position shows that the adapter resets the
        // background and sets the plain text colour 0xFF212121 rather than keeping the signed-in
        // style.
        fragment.recyclerView.getAdapter().onBindViewHolder(saraRow, omarPosition);
        assertEquals(OMAR, saraName.getText().toString());
        assertNull(saraName.getBackground());
        assertEquals(0xFF212121, saraName.getCurrentTextColor());
    }

    @Test
    public void addingAnAccountSignsItInAndRefusesBadInput() {
        TestSupport.signIn(app);
        StartActivity activity = TestSupport.startScreen();
        AccountFragment fragment = accounts(activity, 1);
        // Drops intents from setup, so started() sees only what the add attempts start.
        shadowOf(app).clearNextStartedActivities();

        // An empty password is refused before any request, with the fill-data toast.
        add(fragment, "parent2", "");
        assertEquals(app.getString(R.string.fill_data), ShadowToast.getTextOfLatestToast());
        // A wrong password fails at the server with the name-or-password toast; nothing starts and
        // GUID1 stays signed in.
        add(fragment, "parent2", "wrong");
        TestSupport.waitUntil(() -> app.getString(R.string.err_name_pass).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
        assertEquals(TestSupport.GUID1, users.getSignedInUser().guid);

        // The test server accepts this pair as GUID2.
        add(fragment, "parent2", "pass2");
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), started());
        assertEquals(TestSupport.GUID2, users.getSignedInUser().guid);
        // Signing in the added account signs the old one out, leaving exactly one signed-in row.
        assertEquals(1, users.countSignedIn());
        assertEquals(TestSupport.GUID2, SessionManager.getInstance(app).getGuid());
        // The same fragment then refreshes to list both accounts.
        TestSupport.waitUntil(() -> TestSupport.rows(fragment.recyclerView) == 2);
    }

    @Test
    public void tappingAnAccountSwitchesToIt() {
        StartActivity activity = twoAccounts();
        AccountFragment fragment = accounts(activity, 2);
        shadowOf(app).clearNextStartedActivities();
        // The switch needs no network wait: StartActivity is started right after the tap.
        TestSupport.tapRow(fragment.recyclerView, row(fragment, OMAR));
        assertEquals(StartActivity.class.getName(), started());
        assertEquals(TestSupport.GUID2, users.getSignedInUser().guid);
        assertEquals(1, users.countSignedIn());
        StartActivity switched = TestSupport.startScreen();
        // The restarted screen's name label ends with the switched account's name.
        assertTrue(switched.userName.getText().toString().endsWith(OMAR));
    }

    @Test
    public void signingOutTheOnlyAccountClearsItAndReturnsToSignIn() {
        // A random GUID keeps this account apart from the fixed test accounts.
        String guid = UUID.randomUUID().toString();
        TestSupport.signIn(app, guid, "Test Parent");
        AppDatabase.Companion.getInstance(app).userNotificationDao().insertAll(new UserNotification(0, guid));
        StartActivity activity = TestSupport.startScreen();
        // Waits for start-up to upload this account's token, so sign-out has a token to remove.
        TestSupport.waitUntil(() -> TestSupport.server().tokens().containsKey(guid));
        SQLiteDatabase cache = app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        // A chat row in std_mng.db for this account, to check that sign-out deletes it.
        cache.execSQL("INSERT INTO chat (MsgText, MsgDate, User_ID) VALUES ('hi', '2024-01-01', '" + guid + "')");
        cache.close();
        shadowOf(app).clearNextStartedActivities();

        shadowOf(activity).clickMenuItem(R.id.action_signup);
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Peeked, not popped, so started() below still reads this same intent.
        assertTrue((shadowOf(app).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(SignInActivity.class.getName(), started());
        // Sign-out removed the server token, left Room with no signed-in account and reset the
        // session GUID to its empty default.
        assertFalse(TestSupport.server().tokens().containsKey(guid));
        assertNull(users.getSignedInUser());
        assertEquals("", SessionManager.getInstance(app).getGuid());
        cache = app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        // Sign-out must have emptied both the std_mng.db chat table and Room's UserNotification
        // table.
        try (Cursor chat = cache.rawQuery("SELECT * FROM chat", null);
             Cursor notes = AppDatabase.Companion.getInstance(app).query("SELECT * FROM UserNotification", null)) {
            assertEquals(0, chat.getCount());
            assertEquals(0, notes.getCount());
        }
    }

    @Test
    public void signingOutWithAnotherAccountSignedInShowsTheAccountList() {
        TestSupport.signIn(app, TestSupport.GUID2, OMAR);
        TestSupport.signIn(app);
        // Marks GUID2 signed in through the DAO as well, so a signed-in account remains once the
        // current one signs out.
        users.signIn(TestSupport.GUID2);
        StartActivity activity = TestSupport.startScreen();
        shadowOf(app).clearNextStartedActivities();

        shadowOf(activity).clickMenuItem(R.id.action_signup);
        // With another account left, the screen shows the account list in place and starts no
        // activity.
        TestSupport.waitUntil(() -> TestSupport.body(activity) instanceof AccountFragment);
        assertNull(started());
        assertEquals(TestSupport.GUID2, users.getSignedInUser().guid);
        assertEquals(1, users.countSignedIn());
        AccountFragment fragment = (AccountFragment) TestSupport.body(activity);
        // Only the remaining account is listed.
        TestSupport.waitUntil(() -> TestSupport.rows(fragment.recyclerView) == 1);
    }
}
