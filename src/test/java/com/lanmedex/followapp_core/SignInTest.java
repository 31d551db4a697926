/*
 * Drives the sign-in form end to end. submit builds a fresh SignInActivity, fills both fields,
 * clicks the button and idles the main looper. Replies that arrive later are awaited with
 * TestSupport.waitUntil. The tests cover a correct password being stored in both the database and
 * the session, refused input, missing network, the error handler's two outcomes, the logo link,
 * and the form being skipped when an account is already signed in.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.screens.SyncResponseHandler;
import entity.User;
import session.SessionManager;

/** The sign-in screen against the stand-in server, its refusals and its logo. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.reset();
    }

    private static SignInActivity submit(String user, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        // Idling runs only the work the click posted at once. A server reply may come later, which
        // is why the tests still poll.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean shows(SignInActivity activity, int text) {
        return TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheMainScreen() {
        SignInActivity activity = submit("parent1", "pass1");
        // The progress dialog cannot be dismissed by the user while the request runs.
        assertFalse(shadowOf(activity.progressDialog).isCancelable());
        TestSupport.waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in writes the user to the database and to SessionManager, and both
        // copies must agree.
        User stored = AppDatabase.Companion.getInstance(app).userDao().getSignedInUser();
        assertEquals(TestSupport.GUID1, stored.guid);
        assertEquals("Sara Haddad", stored.fullName);
        assertEquals(TestSupport.GUID1, SessionManager.getInstance(app).getGuid());
        assertEquals("Sara Haddad", SessionManager.getInstance(app).getFullName());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        // A blank password is refused before any request, so the progress dialog never stays
        // shown.
        SignInActivity empty = submit("parent1", "");
        assertTrue(shows(empty, R.string.fill_data));
        assertFalse(empty.progressDialog.isShowing());

        SignInActivity wrong = submit("parent1", "wrong");
        TestSupport.waitUntil(() -> shows(wrong, R.string.err_name_pass));
        assertFalse(wrong.progressDialog.isShowing());
        assertFalse(wrong.isFinishing());
        // A wrong password leaves no signed-in user, an empty session guid and no started screen.
        assertEquals(0, AppDatabase.Companion.getInstance(app).userDao().countSignedIn());
        assertEquals("", SessionManager.getInstance(app).getGuid());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkIsReportedAndNothingIsSent() {
        TestSupport.offline(app);
        SignInActivity offline = submit("parent1", "pass1");
        // Without a network the form reports no_net straight away, and nothing is sent.
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.progressDialog.isShowing());

        // A request that fails on the way: the three no-network errors and any other error differ.
        offline.progressDialog.show();
        // The dialog is shown by hand first so the test can see the handler close it.
        // NoConnectionError maps to the no_net text, while ServerError falls through to the
        // general error text.
        new SyncResponseHandler(0, offline).onErrorResponse(new NoConnectionError());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(offline, R.string.no_net));
        assertFalse(offline.progressDialog.isShowing());
        new SyncResponseHandler(0, offline).onErrorResponse(new ServerError());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(offline, R.string.error));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signedInAccountSkipsTheFormAndTheLogoOpensTheSchoolSite() {
        SignInActivity form = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Before anyone signs in, the form stays open and the logo starts an http or https view
        // intent.
        form.findViewById(R.id.logo).performClick();
        Intent site = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getData().getScheme().startsWith("http"));

        TestSupport.signIn(app);
        // Once an account is signed in, building the form finishes it at once and starts
        // StartActivity instead.
        SignInActivity skipped = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(skipped.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }
}
