package com.lanmedex.followapp_core;

import static com.lanmedex.followapp_core.TestSupport.GUID1;
import static com.lanmedex.followapp_core.TestSupport.GUID2;
import static com.lanmedex.followapp_core.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.AnswerActivity;
import com.lanmedex.followapp_core.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.content.VotingFragment;
import session.SessionManager;

/** The questions of the voting section, an answer screen, the vote and its status. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {
    /**
     * Text of question "11", the first row for the first account; the tap's "question" extra and
     * the answer screen's heading must both carry it.
     */
    private static final String Q11 = "Which day suits you for the parents' meeting?";
    private Application app;

    @Before
    public void setUp() {
        // reset clears the Room singleton before signIn, so signIn's getInstance opens a database
        // for this test rather than reusing the previous test's.
        app = TestSupport.reset();
        TestSupport.signIn(app);
    }

    /** Opens the voting section, waits for the questions and the stored answers, taps a question. */
    private Intent openQuestion(StartActivity start, int row, int questions, int answers) {
        VotingFragment voting = (VotingFragment) TestSupport.open(start, R.id.nav_item_vote);
        // Questions and stored answers arrive by separate requests on other threads, so the tap
        // waits for both counts; a tap made too early could open the question before its stored
        // vote is known.
        waitUntil(() -> TestSupport.rows(voting.recyclerView) == questions && storedAnswers() == answers);
        TestSupport.tapRow(voting.recyclerView, row);
        return shadowOf(start).getNextStartedActivity();
    }

    private int storedAnswers() {
        SQLiteDatabase db = app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        // Counts only the signed-in account's rows; until the cache table exists the query throws
        // and the method returns 0, so waitUntil keeps polling instead of failing.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM _answer WHERE User_ID=?", new String[]{SessionManager.getInstance(app).getUserId()})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException tableNotThereYet) {
            return 0;
        }
    }

    private static AnswerActivity answers(Intent intent, boolean votable) {
        AnswerActivity screen = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAns);
        // A non-empty answers list alone is not enough: radio() and the enabled checks below read
        // child views, so every answer must already be laid out.
        waitUntil(() -> screen.answers != null && !screen.answers.isEmpty()
                && list.getChildCount() == screen.answers.size() && !screen.progressDialog.isShowing());
        assertEquals(votable, screen.voteButton.isEnabled());
        assertEquals(votable, list.getChildAt(0).findViewById(R.id.rba).isEnabled());
        return screen;
    }

    private static RadioButton radio(AnswerActivity screen, int row) {
        // Reads the row's laid-out child view, so the row must be on screen and bound.
        return ((RecyclerView) screen.findViewById(R.id.rvAns)).getChildAt(row).findViewById(R.id.rba);
    }

    @Test
    public void questionsAreListedCachedAndShownOffline() {
        StartActivity start = TestSupport.startScreen();
        // Row 0 for the first account, which has 2 questions and 4 stored answers.
        Intent tapped = openQuestion(start, 0, 2, 4);
        VotingFragment voting = (VotingFragment) TestSupport.body(start);
        assertTrue(TestSupport.shows(voting.recyclerView, Q11));
        assertEquals(View.INVISIBLE, voting.backgroundImage.getVisibility());
        assertEquals(AnswerActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("11", tapped.getStringExtra("quesID"));
        assertEquals(Q11, tapped.getStringExtra("question"));

        TestSupport.offline(app);
        // Offline, the section refills from the cache tables, and the cursor it read them through
        // must be closed afterwards.
        VotingFragment cached = (VotingFragment) TestSupport.open(start, R.id.nav_item_vote);
        waitUntil(() -> TestSupport.rows(cached.recyclerView) == 2);
        assertEquals("12", cached.questions.get(1).id);
        assertTrue(cached.cursor.isClosed());
    }

    @Test
    public void eachQuestionStartsUnchosenAndATapOnAnAnswersWordsVotesForItAndKeepsIt() {
        // the other account votes for the third answer of its three-answer question first
        TestSupport.signIn(app, GUID2, "Omar Khalil");
        // The second account sees a single question with three answers.
        AnswerActivity third = answers(openQuestion(TestSupport.startScreen(), 0, 1, 3), true);
        // the first answer's row view, chosen and then reused for the third answer, chooses that one
        RecyclerView thirdList = third.findViewById(R.id.rvAns);
        // Ticks answer 0, rebinds that same row view to answer 2, then ticks again, so the checked
        // flag must follow the bound answer rather than the recycled view.
        radio(third, 0).performClick();
        thirdList.getAdapter().onBindViewHolder(thirdList.getChildViewHolder(thirdList.getChildAt(0)), 2);
        radio(third, 0).performClick();
        assertTrue(radio(third, 0).isChecked());
        assertTrue(third.answers.get(2).checked);
        assertFalse(third.answers.get(0).checked);
        third.voteButton.performClick();
        waitUntil(() -> !third.progressDialog.isShowing() && !third.voteButton.isEnabled());
        assertTrue(TestSupport.server().votes().stream().anyMatch(v -> isVote(v, GUID2, "21", "213")));

        TestSupport.signIn(app);
        // Back as the first account; the stored-answer count is 4 again, counting only this
        // account's rows.
        Intent tapped = openQuestion(TestSupport.startScreen(), 0, 2, 4);
        AnswerActivity screen = answers(tapped, true);
        assertTrue(TestSupport.shows(screen.findViewById(R.id.textViewQuestion), Q11));
        assertFalse(screen.answers.get(1).checked);
        // a vote with nothing chosen records nothing and leaves the question open
        screen.voteButton.performClick();
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertTrue(screen.voteButton.isEnabled());
        // The server has no vote on question 11 from the first account.
        assertFalse(TestSupport.server().votes().stream().anyMatch(v -> GUID1.equals(v.get("GUID")) && "11".equals(v.get("Question_ID"))));

        // a tap on the answer's words, which ticks its radio button as a tap on the radio does
        ((RecyclerView) screen.findViewById(R.id.rvAns)).getChildAt(1).findViewById(R.id.textViewAnswer).performClick();
        screen.voteButton.performClick();
        // The tap on the words sets answers[1].checked; the server then records 11/112 and
        // replaces any earlier choice on that question.
        waitUntil(() -> screen.answers.get(1).checked && !screen.progressDialog.isShowing()
                && TestSupport.server().votes().stream().anyMatch(v -> isVote(v, GUID1, "11", "112")));
        assertFalse(screen.voteButton.isEnabled());
        assertFalse(screen.answers.get(0).checked);

        // Reopening the same intent after the vote gives a read-only screen with the chosen answer
        // still ticked.
        AnswerActivity reopened = answers(tapped, false);
        assertTrue(reopened.answers.get(1).checked);
        assertTrue(radio(reopened, 1).isChecked());
    }

    private static boolean isVote(Map<String, String> vote, String guid, String question, String answer) {
        return guid.equals(vote.get("GUID")) && question.equals(vote.get("Question_ID")) && answer.equals(vote.get("Answer_ID"));
    }

    @Test
    public void anAnsweredQuestionAndAnOfflineOneAreReadOnly() {
        // Row 1 is question 12, which the first account has already answered with 122.
        Intent tapped = openQuestion(TestSupport.startScreen(), 1, 2, 4);
        assertEquals("12", tapped.getStringExtra("quesID"));
        AnswerActivity voted = answers(tapped, false);
        assertEquals("122", voted.answers.get(1).id);
        assertTrue(voted.answers.get(1).checked);
        assertFalse(voted.answers.get(0).checked);
        // a tap on a read-only answer's words changes nothing
        ((RecyclerView) voted.findViewById(R.id.rvAns)).getChildAt(0).findViewById(R.id.textViewAnswer).performClick();
        assertFalse(radio(voted, 0).isChecked());
        assertFalse(voted.answers.get(0).checked);
        assertTrue(radio(voted, 1).isChecked());

        TestSupport.offline(app);
        // Offline, the answer texts and the stored choice come from the cache.
        AnswerActivity offline = answers(tapped, false);
        assertEquals("Yes", offline.answers.get(0).text);
        assertTrue(offline.answers.get(1).checked);
        assertTrue(offline.cursor.isClosed());
    }
}
