/*
 * Checks what happens before anyone signs in. It covers the application class, the welcome
 * screen's timed hand-over, extras on the launch intent being forwarded into StartActivity's
 * static fields, the stored language being applied in onCreate, and the quick-settings tile. Each
 * test starts from TestSupport.reset alone.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmedex.followapp_core.activity.SignInActivity;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.activity.WelcomeActivity;
import com.lanmedex.followapp_core.adapter.AppController;
import com.lanmedex.followapp_core.adapter.QuickSettingsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import session.SessionManager;

/** The application, the welcome screen, its hand-over to sign-in, and the tile. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.reset();
    }

    @Test
    public void welcomeHandsOverToSignInAndAsksForStorage() {
        assertTrue(app instanceof AppController);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing 2100 ms of main-looper time lets the welcome screen's delayed work run, after
        // which it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        Intent first = shadowOf(welcome).getNextStartedActivity();
        Intent second = shadowOf(welcome).getNextStartedActivity();
        // The test does not fix the order of the two intents. The one with a component is taken as
        // sign-in, and the other, which has only an action, as the permission request.
        Intent signIn = first.getComponent() != null ? first : second;
        Intent permissions = first.getComponent() != null ? second : first;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permissions.getAction());
    }

    @Test
    public void pushExtrasOnTheLauncherAreHandedToTheMainScreen() {
        // The "intent" extra is the string "7", while the static field is later compared with the
        // int 7, so the welcome screen must turn it into a number.
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("intent", "7").putExtra("Account", TestSupport.GUID2);
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        assertEquals(7, StartActivity.notificationIntent);
        assertEquals(TestSupport.GUID2, StartActivity.notificationAccount);
    }

    @Test
    public void applicationAppliesTheStoredLanguage() {
        // This precondition holds the default at English after reset, so the later check proves
        // the stored language caused the change.
        assertEquals(new Locale("en").getLanguage(), Locale.getDefault().getLanguage());
        // Storing "ar" and then calling onCreate again makes the application reapply the stored
        // language to Locale.getDefault.
        SessionManager.getInstance(app).setLanguage("ar");
        ((AppController) app).onCreate();
        assertEquals("ar", Locale.getDefault().getLanguage());
    }

    @Test
    public void quickSettingsTileOpensTheWelcomeScreen() {
        QuickSettingsService tile = Robolectric.setupService(QuickSettingsService.class);
        tile.onClick();
        // onClick starts the activity from the service, so the intent is read from the
        // application's shadow rather than from an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
