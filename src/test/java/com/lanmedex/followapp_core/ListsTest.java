/*
 * Covers the four list sections of the main screen. section opens a section and waits for the
 * server rows to show. It then pulls to refresh and waits until refreshing stops and the local
 * table holds the same count. tap clicks a row and checks that exactly one screen starts.
 * brokenRowKeepsTheCache sends a handler a row with no keys. offline reopens the section without a
 * network and waits for the cached rows. The start field links section to tap, so every test calls
 * section first, and each test ends by checking that the offline fragment's cursor is closed.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ContentImageActivity;
import com.lanmedex.followapp_core.activity.ContentTextActivity;
import com.lanmedex.followapp_core.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.content.AdviceFragment;
import app.content.MassageFragment;
import app.content.NewsFragment;
import app.content.NoteFragment;
import app.screens.ResponseHandler;
import app.screens.SyncResponseHandler;

/** News, advice, messages and notes - server rows, cache, offline, refresh, open an item. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private static final String FILES = "http://localhost:8754/files/";
    private Application app;
    /**
     * Set by section and read by tap and by the tests, so tap only works after section has run.
     */
    private StartActivity start;

    @Before
    public void setUp() {
        app = TestSupport.reset();
        TestSupport.signIn(app);
    }

    private static RecyclerView list(Fragment section) {
        return section.getView().findViewById(R.id.rv);
    }

    /** Opens a section (0 = the first one shown) and waits for the server's rows, shown and cached. */
    private RecyclerView section(int navItem, String table, int rows, String title) {
        start = TestSupport.startScreen();
        // 0 means the section shown by default. Any other value is a navigation item id to open.
        Fragment section = navItem == 0 ? TestSupport.body(start) : TestSupport.open(start, navItem);
        RecyclerView list = list(section);
        TestSupport.waitUntil(() -> TestSupport.rows(list) == rows && TestSupport.shows(list, title));
        SwipeRefreshLayout swipe = section.getView().findViewById(R.id.swipe_refresh_layout);
        // Pulling forces a second load. The following wait needs the shown count and the cached
        // count both to equal rows, so a refresh that added rows twice would never satisfy it.
        TestSupport.pull(swipe);
        TestSupport.waitUntil(() -> !swipe.isRefreshing() && TestSupport.rows(list) == rows
                && TestSupport.cached(app, table, null) == rows);
        return list;
    }

    /** The same section opened again without a network shows the cached rows. */
    private Fragment offline(int navItem, int rows, String title) {
        // The network is turned off for the app before a new StartActivity is built, so the only
        // source of rows is the local table.
        TestSupport.offline(app);
        StartActivity again = TestSupport.startScreen();
        Fragment section = navItem == 0 ? TestSupport.body(again) : TestSupport.open(again, navItem);
        RecyclerView list = list(section);
        TestSupport.waitUntil(() -> TestSupport.rows(list) == rows && TestSupport.shows(list, title));
        return section;
    }

    /** A server list with a row that lacks its keys leaves the cached rows as they were. */
    private void brokenRowKeepsTheCache(Response.Listener handler, String table, int rows) {
        // The payload reports success but holds one empty object. The cached count must still be
        // the earlier total, for example 2 news rows stay 2.
        handler.onResponse("{\"status\":true,\"data\":[{}]}");
        assertEquals(rows, TestSupport.cached(app, table, null));
    }

    /** Taps a row and returns the one screen it starts (the list was filled twice by then). */
    private Intent tap(RecyclerView list, int row) {
        TestSupport.tapRow(list, row);
        Intent started = shadowOf(start).getNextStartedActivity();
        // A second started intent would mean one tap launched two screens, so the queue must be
        // empty after the first.
        assertNull(shadowOf(start).getNextStartedActivity());
        return started;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void newsIsTheFirstSection() {
        // The news section expects 2 rows. Row 0 carries an image and opens the image screen, and
        // row 1 opens the text screen.
        RecyclerView list = section(0, "news", 2, "Sports day");
        assertTrue(TestSupport.body(start) instanceof NewsFragment);
        Intent image = tap(list, 0);
        assertOpens(ContentImageActivity.class, image);
        assertEquals(FILES + "news1.png", image.getStringExtra("img_url"));
        assertEquals("Sports day takes place on Thursday.", image.getStringExtra("news"));
        Intent text = tap(list, 1);
        assertOpens(ContentTextActivity.class, text);
        assertEquals("The school is closed on Monday.", text.getStringExtra("news"));
        // News is fed through SyncResponseHandler, while advice and messages use ResponseHandler.
        // Each handler is given the section fragment now shown in the body.
        brokenRowKeepsTheCache(new SyncResponseHandler(1, TestSupport.body(start)), "news", 2);
        assertTrue(((NewsFragment) offline(0, 2, "Holiday")).cursor.isClosed());
    }

    @Test
    public void advice() {
        RecyclerView list = section(R.id.nav_item_family, "advice", 2, "Reading at home");
        Intent image = tap(list, 1);
        assertOpens(ContentImageActivity.class, image);
        assertEquals(FILES + "advice2.png", image.getStringExtra("img_url"));
        assertEquals("Twenty minutes of reading a day makes a difference.", image.getStringExtra("news"));
        brokenRowKeepsTheCache(new ResponseHandler(2, TestSupport.body(start)), "advice", 2);
        assertTrue(((AdviceFragment) offline(R.id.nav_item_family, 2, "Sleep before exams")).cursor.isClosed());
    }

    @Test
    public void messagesOpenPicturesLettersAndText() {
        // Messages are cached in the "_massage" table as three rows: a photo, a letter and a plain
        // text.
        RecyclerView list = section(R.id.nav_item_massage, "_massage", 3, "Class photo");
        Intent photo = tap(list, 0);
        assertOpens(ContentImageActivity.class, photo);
        assertEquals(FILES + "photo1.png", photo.getStringExtra("img_url"));
        Intent letter = tap(list, 1);
        // The letter row does not open an app screen. It sends ACTION_VIEW with the PDF's URL as
        // data.
        assertEquals(Intent.ACTION_VIEW, letter.getAction());
        assertEquals(Uri.parse(FILES + "letter1.pdf"), letter.getData());
        assertOpens(ContentTextActivity.class, tap(list, 2));
        brokenRowKeepsTheCache(new ResponseHandler(3, TestSupport.body(start)), "_massage", 3);
        assertTrue(((MassageFragment) offline(R.id.nav_item_massage, 3, "Parents' meeting on Tuesday at 5 pm")).cursor.isClosed());
    }

    @Test
    public void notesAreAcknowledgedAsRead() {
        RecyclerView list = section(R.id.nav_item_note, "note", 2, "Please sign the homework book.");
        // After the rows load, the server must have been told that both note ids were read. Notes
        // have no broken-row check.
        TestSupport.acknowledged("5", "1501", "1502");
        Intent image = tap(list, 0);
        assertOpens(ContentImageActivity.class, image);
        assertEquals(FILES + "note1.png", image.getStringExtra("img_url"));
        assertOpens(ContentTextActivity.class, tap(list, 1));
        assertTrue(((NoteFragment) offline(R.id.nav_item_note, 2, "Bring a coloured pencil set.")).cursor.isClosed());
    }
}
