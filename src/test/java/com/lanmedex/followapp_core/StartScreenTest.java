/*
 * Exercises StartActivity. Tests seed UserNotification rows per account with notify and sign
 * accounts in through TestSupport. They then build the screen and read the drawer titles, the
 * fragment in the body, the action bar title and StartActivity's static fields.
 * AppUpdateManagerFactory keeps static counters, so tests compare against a count taken
 * beforehand, and tearDown clears the offered version after every test.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.AboutActivity;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.UUID;

import app.content.AccountFragment;
import app.content.MassageFragment;
import app.content.NewsFragment;
import app.content.NoteFragment;
import entity.UserNotification;
import session.SessionManager;

/** The main screen's drawer, notification routing, options menu, token upload and update check. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private static final String OMAR = "Omar Khalil";
    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.reset();
    }

    @After
    public void tearDown() {
        // The offered version code is static, so it is reset to 0 here to keep one test's update
        // offer out of the next.
        AppUpdateManagerFactory.setAvailableVersionCode(0);
    }

    private void notify(String guid, int... types) {
        // One row is inserted per listed type, so repeats count. Passing 0, 0 stores two unread
        // rows of type 0.
        for (int type : types)
            AppDatabase.Companion.getInstance(app).userNotificationDao().insertAll(new UserNotification(type, guid));
    }

    private static String title(StartActivity activity, int item) {
        return activity.navigationView.getMenu().findItem(item).getTitle().toString();
    }

    private static StartActivity start(Intent intent) {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void drawerShowsTheUserAndUnreadCountsAndOpensSections() {
        // A random guid makes the second account new, with no earlier rows.
        String guid = UUID.randomUUID().toString();
        TestSupport.signIn(app, TestSupport.GUID2, OMAR);
        notify(TestSupport.GUID2, 0, 6);
        TestSupport.signIn(app, guid, "Sara Haddad");
        // Only the signed-in account's rows are counted. Two rows of type 0 give "News ( 2 )",
        // types 2 and 3 together give "Attendance ( 2 )", and type 6 gives "Notes ( 1 )". The
        // other account's 0 and 6 are not added. A section with nothing unread has no bracket.
        notify(guid, 0, 0, 2, 3, 6);
        // The flow count is taken before the screen opens. An unchanged count afterwards means no
        // update flow started while no version was offered.
        int flows = AppUpdateManagerFactory.getStartedFlowCount();

        StartActivity activity = TestSupport.startScreen();
        assertTrue(activity.userName.getText().toString().endsWith("Sara Haddad"));
        assertEquals("News ( 2 )", title(activity, R.id.nav_item_home));
        assertEquals("Attendance ( 2 )", title(activity, R.id.nav_item_attendee));
        assertEquals("Notes ( 1 )", title(activity, R.id.nav_item_note));
        assertEquals("Advice", title(activity, R.id.nav_item_family));
        assertTrue(TestSupport.body(activity) instanceof NewsFragment);

        assertTrue(TestSupport.open(activity, R.id.nav_item_note) instanceof NoteFragment);
        assertEquals("Notes", activity.getSupportActionBar().getTitle().toString());

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The screen uploads the messaging token, and the wait ends once the server has it stored
        // under the signed-in guid.
        TestSupport.waitUntil(() -> token.equals(TestSupport.server().tokens().get(guid)));
        assertEquals(flows, AppUpdateManagerFactory.getStartedFlowCount());
    }

    @Test
    public void notificationOpensItsSectionForItsAccountAndClearsItsCount() {
        TestSupport.signIn(app, TestSupport.GUID2, OMAR);
        // The second account gets two type 7 rows and one type 0 row, and then the first account
        // is signed in again.
        notify(TestSupport.GUID2, 7, 7, 0);
        TestSupport.signIn(app);
        Intent intent = new Intent(app, StartActivity.class).putExtra("TOKEN_NUM", 7).putExtra("ACCOUNT_ID", TestSupport.GUID2);

        StartActivity activity = start(intent);
        assertTrue(TestSupport.body(activity) instanceof MassageFragment);
        assertEquals("Messages", activity.getSupportActionBar().getTitle().toString());
        // The notification's ACCOUNT_ID switches the signed-in account to the second one, in both
        // the database and the session.
        assertEquals(TestSupport.GUID2, AppDatabase.Companion.getInstance(app).userDao().getSignedInUser().guid);
        assertEquals(TestSupport.GUID2, SessionManager.getInstance(app).getGuid());
        assertTrue(activity.userName.getText().toString().endsWith(OMAR));
        // Opening the section clears its count, so "Messages" loses its bracket while the
        // untouched news row still shows "News ( 1 )".
        assertEquals("Messages", title(activity, R.id.nav_item_massage));
        assertEquals("News ( 1 )", title(activity, R.id.nav_item_home));
        // The static is set back to -1 once the notification has been handled, so a later start
        // does not reopen the section.
        assertEquals(-1, StartActivity.notificationIntent);
    }

    @Test
    public void notificationDataWithoutAnAccountOpensTheSignedInAccountsSection() {
        TestSupport.signIn(app);
        notify(TestSupport.GUID1, 6);
        // With no account extra, the "m" JSON's Intent value "6" opens notes for the account that
        // is already signed in and clears its single unread row.
        StartActivity activity = start(new Intent(app, StartActivity.class).putExtra("m", "{\"Intent\":\"6\"}"));
        assertTrue(TestSupport.body(activity) instanceof NoteFragment);
        assertEquals("Notes", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Notes", title(activity, R.id.nav_item_note));
    }

    @Test
    public void withoutASignedInAccountTheAccountListOpens() {
        TestSupport.signIn(app);
        StartActivity unknown = start(new Intent(app, StartActivity.class)
                .putExtra("TOKEN_NUM", 7).putExtra("ACCOUNT_ID", UUID.randomUUID().toString()));
        assertTrue(TestSupport.body(unknown) instanceof AccountFragment);
        assertEquals(app.getString(R.string.select_account), ShadowToast.getTextOfLatestToast());

        // Signing everyone out and clearing earlier intents means the check below reads only what
        // the new screen starts: the sign-in screen.
        AppDatabase.Companion.getInstance(app).userDao().signOutAll();
        shadowOf(app).clearNextStartedActivities();
        StartActivity none = TestSupport.startScreen();
        assertTrue(TestSupport.body(none) instanceof AccountFragment);
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuOpensAboutSchoolPageAndLanguageSheet() {
        TestSupport.signIn(app);
        StartActivity activity = TestSupport.startScreen();
        shadowOf(activity).clickMenuItem(R.id.action_developer);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals("com.lanmedex.almedan.activity.SchoolActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("LanguageFragment");
        sheet.getView().findViewById(R.id.lang_ar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing Arabic in the language sheet is read back as "ar" through getDeviceId, and the
        // default locale switches to match.
        assertEquals("ar", SessionManager.getInstance(app).getDeviceId());
        assertEquals("ar", Locale.getDefault().getLanguage());
    }

    @Test
    public void homeOpensTheDrawerAndBackGoesToTheHomeScreen() {
        TestSupport.signIn(app);
        StartActivity activity = TestSupport.startScreen();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The drawer opens by animation, so the loop takes up to 50 steps of 20 ms, about one
        // second. Each step calls computeScroll to move the drawer, and the loop stops early once
        // it is open.
        for (int frame = 0; frame < 50 && !activity.drawerLayout.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Pressing back here starts an intent with the home category.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void updateFlowStartsOnlyWhenTheStoreOffersOne() {
        TestSupport.signIn(app);
        int flows = AppUpdateManagerFactory.getStartedFlowCount();
        // An offered version code of 5 must start exactly one update flow more than before.
        AppUpdateManagerFactory.setAvailableVersionCode(5);
        TestSupport.startScreen();
        assertEquals(flows + 1, AppUpdateManagerFactory.getStartedFlowCount());
    }
}
