/*
 * Covers the about screen and its map, the school pages, the full-screen map and the settings
 * screen, all for a signed-in account. fromMenu builds a fresh main screen, clicks an options item
 * and returns the intent that click started. assertOneMarkerAtTheSchool requires exactly one
 * marker at SCHOOL, titled with the com_name string, and the camera aimed at the same point.
 */
package com.lanmedex.followapp_core;

import static com.lanmedex.followapp_core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.AboutActivity;
import com.lanmedex.followapp_core.activity.MapsActivity;
import com.lanmedex.followapp_core.activity.SettingsActivity;
import com.lanmedex.followapp_core.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import maps.MapHandle;

/** The about screen with its map, the full-screen map, the school pages, the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * LatLng compares by value, so the marker and the camera must use exactly these coordinates.
     */
    private static final LatLng SCHOOL = new LatLng(33.53603, 36.29911);
    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.reset();
        TestSupport.signIn(app);
    }

    /** The screen a main-menu item opens. */
    private static Intent fromMenu(int item) {
        StartActivity start = TestSupport.startScreen();
        shadowOf(start).clickMenuItem(item);
        return shadowOf(start).getNextStartedActivity();
    }

    private void assertOneMarkerAtTheSchool(MapHandle map) {
        assertEquals(1, map.markers.size());
        assertEquals(SCHOOL, map.markers.get(0).position);
        assertEquals(app.getString(R.string.com_name), map.markers.get(0).title);
        assertEquals(SCHOOL, map.cameraTarget);
    }

    @Test
    public void aboutShowsVersionMailSiteAndAThirdHighMapOfTheSchool() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromMenu(R.id.action_developer)).setup().get();
        assertTrue(shows(about.findViewById(R.id.ver), "1.0.0"));

        SupportMapFragment fragment = (SupportMapFragment) about.getSupportFragmentManager().findFragmentById(R.id.map);
        int screenHeight = about.getWindowManager().getDefaultDisplay().getHeight();
        // Integer division applies, so a 1000 px tall screen would give a 333 px high map.
        assertEquals(screenHeight / 3, fragment.getView().getLayoutParams().height);
        // A one-cell array lets the lambda store the map, since lambdas only capture effectively
        // final locals. Asserting right after getMapAsync relies on the callback running at once
        // here.
        MapHandle[] map = new MapHandle[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        assertOneMarkerAtTheSchool(map[0]);

        about.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList(app.getString(R.string.email_address)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        // Idling the main looper between the two clicks runs work posted by the first click before
        // the second one starts.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.website).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http", site.getData().getScheme());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schoolPagesAndTheFullScreenMapShowTheSchool() {
        Intent school = fromMenu(R.id.action_about);
        // The about menu item opens the first of three SchoolActivity classes. The loop then
        // builds all three and requires each to show the school_about text, naming the failing
        // class in the message.
        assertEquals(com.lanmedex.almedan.activity.SchoolActivity.class.getName(), school.getComponent().getClassName());
        for (Class<? extends Activity> page : Arrays.asList(com.lanmedex.almedan.activity.SchoolActivity.class,
                com.lanmedex.algharaa.activity.SchoolActivity.class,
                com.lanmedex.followapp_core.activity.SchoolActivity.class)) {
            Activity shown = Robolectric.buildActivity(page, new Intent(app, page)).setup().get();
            View content = shown.findViewById(android.R.id.content);
            assertTrue(page.getName(), shows(content, app.getString(R.string.school_about)));
        }

        // The full-screen map is built directly, and its public map field must meet the same
        // marker and camera rules.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertOneMarkerAtTheSchool(maps.map);
    }

    @Test
    public void settingsHasItsTitleAndBackClosesIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.action_settings), toolbar.getTitle().toString());
        assertTrue(settings.findViewById(R.id.lang_en).isShown());
        // The toolbar's navigation button is an ImageButton child. Clicking every such child must
        // finish the settings screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(settings.isFinishing());
    }
}
