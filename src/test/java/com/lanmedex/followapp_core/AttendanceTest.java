/*
 * Robolectric tests that open the main screen's attendance and quiz/exam sections and check each
 * pager page's list, first online and then from the local cache. Each test opens a section with
 * section(). It then calls shows(), which waits for a page to reach a row count and a line of
 * text. When given a table name, shows() also pulls to refresh and waits until that table holds
 * the same count for GUID1. The offline half reopens the section after TestSupport.offline and
 * expects the cached rows, then checks that each fragment closed its cursor. The last test repeats
 * the exam-then-marks path to catch a background insert racing the marks.
 */
package com.lanmedex.followapp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.ExamActivity;
import com.lanmedex.followapp_core.activity.StartActivity;

import app.attendance.AbsenceFragment;
import app.attendance.ExamFragment;
import app.attendance.LateFragment;
import app.attendance.QuizFragment;
import app.screens.ResponseHandler;
import app.screens.SyncResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Attendance (absences, late arrivals) and quizzes and exams with their marks. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private Application app;

    @Before
    public void setUp() {
        // reset runs before signIn because signIn needs the Application it returns, and shows()
        // needs that Application again for its cache counts.
        app = TestSupport.reset();
        TestSupport.signIn(app);
    }

    /** A tab's page, as the pager adds it to the activity (item ids 0, 1 attendance; 2, 3 quizzes and exams). */
    private static Fragment page(StartActivity start, int id) {
        // The tag has the form FragmentPagerAdapter gives its pages, "android:switcher:" + pager
        // id + ":" + item id, so pages can be found without holding the adapter.
        return start.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + id);
    }

    /** Waits until a page's list shows the rows; with a table, also until they are cached; then pulls to refresh. */
    private void shows(StartActivity start, int id, int rows, String title, String table) {
        RecyclerView list = page(start, id).getView().findViewById(R.id.rv);
        // Waiting on the count and a title together keeps an earlier list with the same number of
        // rows from passing.
        TestSupport.waitUntil(() -> TestSupport.rows(list) == rows && TestSupport.shows(list, title));
        // Offline calls pass null, so no refresh is pulled and nothing is compared with the cache.
        if (table == null) return;
        SwipeRefreshLayout swipe = page(start, id).getView().findViewById(R.id.swipe_refresh_layout);
        TestSupport.pull(swipe);
        // If a refresh stored its rows twice, the cache count would be 4 instead of 2 and this
        // wait would not finish.
        TestSupport.waitUntil(() -> !swipe.isRefreshing() && TestSupport.rows(list) == rows
                && TestSupport.cached(app, table, "User_ID=?", TestSupport.GUID1) == rows);
    }

    private static StartActivity section(int navItem) {
        StartActivity start = TestSupport.startScreen();
        TestSupport.open(start, navItem);
        return start;
    }

    @Test
    public void absencesAndLateArrivalsAreShownCachedAndAcknowledged() {
        StartActivity start = section(R.id.nav_item_attendee);
        shows(start, 0, 2, "Absent: whole day", "_absence");
        shows(start, 1, 2, "Late by 15 minutes", "_late");
        TestSupport.acknowledged("1", "1001", "1002");
        TestSupport.acknowledged("2", "1101", "1102");

        TestSupport.offline(app);
        StartActivity offline = section(R.id.nav_item_attendee);
        // The offline checks look for other rows' text than the online ones, while expecting the
        // same two rows.
        shows(offline, 0, 2, "Absent: afternoon", null);
        shows(offline, 1, 2, "Late by 5 minutes", null);
        assertTrue(((AbsenceFragment) page(offline, 0)).res.isClosed());
        assertTrue(((LateFragment) page(offline, 1)).cursor.isClosed());
    }

    @Test
    public void quizzesAndExamsWithTheirMarks() {
        StartActivity start = section(R.id.nav_item_quiz);
        shows(start, 2, 2, "Mathematics quiz: 9/10", "_quiz");
        shows(start, 3, 2, "First term exams", "_test");
        TestSupport.acknowledged("3", "1201", "1202");
        TestSupport.acknowledged("4", "101", "102");
        // Two exams leave three mark rows for GUID1, so this count is the baseline for the next
        // checks.
        TestSupport.waitUntil(() -> TestSupport.cached(app, "___mark", "User_ID=?", TestSupport.GUID1) == 3);
        // an exam row without its keys, or marks that are no list, leave the stored ones as they were
        new ResponseHandler(5, page(start, 3)).onResponse("{\"status\":true,\"data\":[{}]}");
        new SyncResponseHandler(4, page(start, 3)).onResponse("{\"status\":true,\"data\":\"none\"}");
        // Checked right after the handlers return, so the counts match the ones waited for above.
        assertEquals(2, TestSupport.cached(app, "_test", "User_ID=?", TestSupport.GUID1));
        assertEquals(3, TestSupport.cached(app, "___mark", "User_ID=?", TestSupport.GUID1));

        RecyclerView exams = page(start, 3).getView().findViewById(R.id.rv);
        TestSupport.tapRow(exams, 0);
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow and the activity is built by hand.
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), opened.getComponent().getClassName());
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, opened).setup().get();
        RecyclerView marks = exam.findViewById(R.id.rv);
        // The marks screen lists two subjects, with Mathematics shown as 18 out of 20.
        TestSupport.waitUntil(() -> TestSupport.rows(marks) == 2 && TestSupport.shows(marks, "Mathematics")
                && TestSupport.shows(marks, "18") && TestSupport.shows(marks, "out of 20") && TestSupport.shows(marks, "Science"));
        assertEquals("First term exams", exam.getTitle().toString());
        assertTrue(exam.cursor.isClosed());

        TestSupport.offline(app);
        StartActivity offline = section(R.id.nav_item_quiz);
        shows(offline, 2, 2, "Science quiz: 7/10", null);
        shows(offline, 3, 2, "Mid-year exams", null);
        assertTrue(((QuizFragment) page(offline, 2)).cursor.isClosed());
        assertTrue(((ExamFragment) page(offline, 3)).res.isClosed());
    }

    /** The exam list's insert task closes the shared database on another thread while the marks arrive. */
    @Test
    public void everyOpeningStoresTheMarksAndTheExamShowsThem() {
        // Thirty rounds give a timing-dependent clash between the insert task and the marks
        // request many chances to show.
        for (int i = 0; i < 30; i++) {
            StartActivity start = section(R.id.nav_item_quiz);
            ExamFragment exams = (ExamFragment) page(start, 3);
            // The exam is tapped only once its title, its two rows and all three marks are in
            // place, so the marks screen can read stored marks.
            TestSupport.waitUntil(() -> exams.lastTitle != null && TestSupport.rows(exams.recyclerView) == 2
                    && TestSupport.cached(app, "___mark", "User_ID=?", TestSupport.GUID1) == 3);
            TestSupport.tapRow(exams.recyclerView, 0);
            ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
            // Checked at once, without a wait, so the marks must already be stored when the
            // activity is set up.
            assertEquals(2, TestSupport.rows(exam.findViewById(R.id.rv)));
        }
    }
}
