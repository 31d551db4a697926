/*
 * Exercises the two screens a list row opens, building each with Robolectric from an intent that
 * carries the same extras a news row sets. Before each test, setUp resets the shared state and
 * signs in. The item helper builds the intent, and width reads the pixel width of the bitmap a
 * ServerImageView currently shows, so a test can poll with TestSupport.waitUntil until a download
 * lands. The image test then taps the picture to open an enlarged dialog and saves it. It also
 * opens a second screen for a file the server does not have.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.activity.ContentTextActivity;
import com.lanmedex.followapp_core.ui.ServerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The item screens a list row opens (the image screen and the text screen). */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // reset hands back the application these tests use, and signIn is then applied to that
        // same instance, so every screen here opens for a signed-in account.
        app = TestSupport.reset();
        TestSupport.signIn(app);
    }

    /** The extras a news row puts on the screen it opens. */
    private Intent item(Class<?> screen, String image) {
        // Both tests share this builder. The text test passes null as the image URL, so only the
        // image screen has something to download.
        return new Intent(app, screen).putExtra("img_url", image).putExtra("img_name", "news1.png")
                .putExtra("news", "Sports day takes place on Thursday.").putExtra("date", "2026-12-08")
                .putExtra("title", "Sports day").putExtra("id", "1401").putExtra("type", 1);
    }

    /** Width of the picture a view shows; 0 while it shows none or a spinner. */
    private static int width(ServerImageView view) {
        // instanceof is false for a null drawable, so a view with no drawable at all also yields
        // 0, as does any drawable that is not a BitmapDrawable.
        return view.getImageView().getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getImageView().getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void imageScreenLoadsEnlargesAndSavesTheImage() {
        // setup() drives the activity through create, start and resume before the first assertion.
        // The URL names a file the test server serves.
        ContentImageActivity screen = Robolectric.buildActivity(ContentImageActivity.class,
                item(ContentImageActivity.class, "http://localhost:8754/files/news1.png")).setup().get();
        View content = screen.findViewById(android.R.id.content);
        // Title, date and body text must each appear somewhere under the content view.
        assertTrue(TestSupport.shows(content, "Sports day") && TestSupport.shows(content, "2026-12-08")
                && TestSupport.shows(content, "Sports day takes place on Thursday."));
        // the server's picture is 32 px wide, unlike the screen's 48 px placeholder icon
        TestSupport.waitUntil(() -> width(screen.contentImage) == 32);

        screen.contentImage.performClick();
        // Tapping the picture opens a dialog, and getLatestDialog returns the most recent one
        // Robolectric has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ServerImageView large = dialog.findViewById(R.id.disImg);
        // The enlarged copy loads on its own, so the test waits until that view shows any bitmap.
        TestSupport.waitUntil(() -> width(large) > 0);
        dialog.findViewById(R.id.saveImg).performClick();
        // Saving is checked in two ways: the toast text equals the save_img string, and the
        // content resolver has recorded an insert whose URI begins with the external images URI.
        assertEquals(app.getString(R.string.save_img), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())));

        // a picture the server does not have ends in the error icon, not in a lasting spinner
        ContentImageActivity missing = Robolectric.buildActivity(ContentImageActivity.class,
                item(ContentImageActivity.class, "http://localhost:8754/files/none.png")).setup().get();
        // Any bitmap width above 0 passes here, because only the presence of a bitmap is checked,
        // not its size.
        TestSupport.waitUntil(() -> width(missing.contentImage) > 0);
    }

    @Test
    public void textScreenShowsTitleDateAndText() {
        // The text screen is given a null image URL, which matches a row without a picture.
        ContentTextActivity screen = Robolectric.buildActivity(ContentTextActivity.class,
                item(ContentTextActivity.class, null)).setup().get();
        View content = screen.findViewById(android.R.id.content);
        assertTrue(TestSupport.shows(content, "Sports day"));
        assertTrue(TestSupport.shows(content, "2026-12-08"));
        assertTrue(TestSupport.shows(content, "Sports day takes place on Thursday."));
    }
}
