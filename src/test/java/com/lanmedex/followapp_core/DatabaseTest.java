/*
 * Robolectric tests of two stores: the Room AppDatabase, reached through db() and counted with raw
 * SQL in count(), and the std_mng.db SQLite file opened by cache() and read by read(). The Room
 * tests cover single sign-in, notification counts per type, the account list's live counts, chat
 * rows filtered by account, and a version 3 file opened after migration. Each cache test gives
 * every fragment its own connection from cache() and runs its insert task on the one-row array
 * from row(). It then waits for the background inserts and compares the stored columns by
 * position, which is how the screens read them.
 */
package com.lanmedex.followapp_core;

import static com.lanmedex.followapp_core.TestSupport.GUID1;
import static com.lanmedex.followapp_core.TestSupport.GUID2;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import adapter.NotificationAdapter;
import app.attendance.*;
import app.content.*;
import app.model.ChatMessage;
import app.user.InsertRunnable;
import app.user.UserDao;
import entity.*;
import session.SessionManager;

/** The Room database (accounts, notifications, chat, migration) and the std_mng.db cache tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        // No account is signed in here, so each test signs in the accounts it needs.
        app = TestSupport.reset();
    }

    private AppDatabase db() {
        return AppDatabase.Companion.getInstance(app);
    }

    @Test
    public void oneAccountIsSignedInAtATime() {
        TestSupport.signIn(app, GUID2, "Omar Khalil");
        TestSupport.signIn(app);
        UserDao users = db().userDao();
        // Two sign-ins leave only the last account, GUID1, signed in.
        assertEquals(1, users.countSignedIn());
        assertEquals(GUID1, users.getSignedInUser().guid);
        users.signOutAll();
        assertEquals(0, users.countSignedIn());
        assertNull(users.getSignedInUser());
        // The DAO's signIn marks an account that is already stored, without the helper.
        users.signIn(GUID2);
        assertEquals("Omar Khalil", users.getSignedInUser().fullName);
        // a second sign-in of a stored account replaces its row instead of adding one
        TestSupport.signIn(app, GUID2, "Omar Khalil");
        // Two rows, not three: the repeated GUID2 sign-in did not add a row.
        assertEquals(2, count("SELECT COUNT(*) FROM User"));
    }

    @Test
    public void notificationsAreCountedPerTypeAndNeedTheirAccount() {
        TestSupport.signIn(app);
        // Two type 7 rows and one type 1 row show up in the menu as ( 2 ) on the messages item and
        // ( 1 ) on the family item.
        db().userNotificationDao().insertAll(new UserNotification(7, GUID1),
                new UserNotification(7, GUID1), new UserNotification(1, GUID1));
        StartActivity start = TestSupport.startScreen();
        assertEquals(app.getString(R.string.nav_item_massage) + " ( 2 )",
                start.navigationView.getMenu().findItem(R.id.nav_item_massage).getTitle().toString());
        assertEquals(app.getString(R.string.nav_item_family) + " ( 1 )",
                start.navigationView.getMenu().findItem(R.id.nav_item_family).getTitle().toString());
        // The type is passed as the string "7", and it removes both type 7 rows, leaving one of
        // the three.
        db().userNotificationDao().deleteByUserAndType(GUID1, "7");
        assertEquals(1, count("SELECT COUNT(*) FROM UserNotification"));
        // GUID2 was never stored in this test, so the foreign key on UserId rejects the row.
        try {
            db().userNotificationDao().insertAll(new UserNotification(7, GUID2));
            fail("a notification of an account that is not stored was kept");
        } catch (SQLiteConstraintException expected) {
        }
    }

    @Test
    public void accountListShowsEachAccountWithItsLiveCount() {
        TestSupport.signIn(app, GUID2, "Omar Khalil");
        TestSupport.signIn(app);
        // Two notifications for GUID2 and none for the signed-in GUID1.
        db().userNotificationDao().insertAll(new UserNotification(0, GUID2), new UserNotification(4, GUID2));
        StartActivity start = TestSupport.startScreen();
        start.onOptionsItemSelected(new RoboMenuItem(R.id.action_account));
        TestSupport.waitUntil(() -> TestSupport.body(start) instanceof AccountFragment);
        RecyclerView list = TestSupport.body(start).getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.rows(list) == 2);
        // Rows are looked up by guid, since the list's order is not checked.
        assertEquals(Integer.valueOf(2), account(list, GUID2).notifyCount);
        assertEquals(Integer.valueOf(0), account(list, GUID1).notifyCount);
        assertTrue(account(list, GUID1).isSignIn);
        db().userNotificationDao().insertAll(new UserNotification(6, GUID2));
        // The count updates in the open list after a later insert, without reopening the screen.
        TestSupport.waitUntil(() -> account(list, GUID2).notifyCount == 3);
    }

    private static UserWithNotifyCount account(RecyclerView list, String guid) {
        for (UserWithNotifyCount row : ((NotificationAdapter) list.getAdapter()).notifications)
            if (guid.equals(row.guid)) return row;
        // A missing account fails the test instead of returning null.
        throw new AssertionError("no row for " + guid);
    }

    @Test
    public void chatRowsAreKeptPerAccountAndDelivered() {
        TestSupport.signIn(app);
        List<List<ChatMessage>> seen = new ArrayList<>();
        // Every LiveData emission is collected, so the latest one can be checked.
        db().chatMsgDao().loadAllByIds(GUID1).observeForever(seen::add);
        // A fixed time in milliseconds shows the date survives storage unchanged.
        db().chatMsgDao().insert(new ChatMessage("Hello", new Date(1700000000000L), 1, GUID1));
        db().chatMsgDao().insert(new ChatMessage("Not mine", new Date(), 0, GUID2));
        // Only GUID1's row should be in the latest emission; the GUID2 row is filtered out.
        TestSupport.waitUntil(() -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 1);
        ChatMessage message = seen.get(seen.size() - 1).get(0);
        assertEquals("Hello", message.text);
        assertEquals(1700000000000L, message.date.getTime());
        assertEquals(1, message.type);
    }

    @Test
    public void version3FileIsMigratedKeepingItsAccounts() {
        // The databases directory may not exist yet, and openOrCreateDatabase needs it.
        app.getDatabasePath("FollowApp").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("FollowApp"), null);
        // These statements build the version 3 schema, including the old ChatMsg table, with GUID1
        // signed in.
        old.execSQL("CREATE TABLE IF NOT EXISTS `User` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `FullName` TEXT, `GUID` TEXT, `Gender` TEXT, `Section` TEXT, `isSignIn` INTEGER)");
        old.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_User_GUID` ON `User` (`GUID`)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `UserNotification` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserId` TEXT NOT NULL, `NotificationType` INTEGER NOT NULL, FOREIGN KEY(`UserId`) REFERENCES `User`(`GUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        old.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotification_UserId` ON `UserNotification` (`UserId`)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `ChatMsg` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `MsgText` TEXT, `MsgDate` INTEGER, `User` INTEGER)");
        old.execSQL("INSERT INTO User (FullName, GUID, Gender, isSignIn) VALUES ('Sara Haddad', '" + GUID1 + "', '0', 1)");
        // Version 3 makes Room migrate this file when db() first opens it below.
        old.setVersion(3);
        old.close();

        // The account survives the migration, ChatMsg is dropped and ChatMsgUser exists.
        assertEquals(GUID1, db().userDao().getSignedInUser().guid);
        assertFalse(tableExists("ChatMsg"));
        assertTrue(tableExists("ChatMsgUser"));
    }

    private boolean tableExists(String name) {
        // One matching entry in sqlite_master means the table exists.
        return count("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='" + name + "'") == 1;
    }

    private int count(String sql) {
        // Queries go through Room's own open helper, so they see what Room has written.
        SupportSQLiteDatabase room = db().getOpenHelper().getWritableDatabase();
        try (Cursor c = room.query(sql)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** One server row with every key any list reads; each table's insert takes the keys it needs. */
    private static JSONArray row() throws Exception {
        // Each value is a distinct letter, so a read-back such as "7|T|C|D|I" shows which key went
        // to which column.
        return new JSONArray("[{\"ID\":\"7\",\"Title\":\"T\",\"Date\":\"D\",\"Content\":\"C\",\"IMG\":\"I\",\"MSG\":\"M\","
                + "\"Name\":\"N\",\"Questions_ID\":\"Q\",\"Exam_ID\":\"E\",\"Value\":\"V\",\"Note\":\"O\"}]");
    }

    private SQLiteDatabase cache() {
        // Each call opens a new connection; read() closes its own, and each fragment keeps the one
        // it is given.
        return app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    /** Columns 1.. of the first row the query finds (column 0 is the row's own id), joined by '|'. */
    private String read(String sql, String... args) {
        SQLiteDatabase db = cache();
        try (Cursor c = db.rawQuery(sql, args)) {
            // An empty string means no row yet, which is what waitForRows checks for.
            if (!c.moveToFirst()) return "";
            // A row stored as (rowid, 7, T, C, D, I) comes back as "7|T|C|D|I".
            StringBuilder s = new StringBuilder(c.getString(1));
            for (int i = 2; i < c.getColumnCount(); i++) s.append('|').append(c.getString(i));
            return s.toString();
        } finally {
            db.close();
        }
    }

    /** The AsyncTask inserts run in the background: waits until each table has a row. */
    private void waitForRows(String... tables) {
        // The tables are waited for one after another, each until its first row appears.
        for (String table : tables) TestSupport.waitUntil(() -> !read("SELECT * FROM " + table).isEmpty());
    }

    @Test
    public void sharedCachesStoreRowsInTheOrderTheScreensReadThem() throws Exception {
        TestSupport.signIn(app);
        NewsFragment news = new NewsFragment();
        news.database = cache();
        new SaveNewsTask(news, row()).execute();
        AdviceFragment advice = new AdviceFragment();
        advice.database = cache();
        new SaveAdviceTask(advice, row()).execute((Object[]) new Void[0]);
        NoteFragment note = new NoteFragment();
        note.database = cache();
        new NoteSyncTask(note, row()).execute();
        VotingFragment voting = new VotingFragment();
        voting.database = cache();
        // QuestionInserter is called directly through run(), and question is not in the wait list
        // below.
        new QuestionInserter(voting, row()).run();
        ExamFragment exam = new ExamFragment();
        exam.db = cache();
        // The exam insert also needs a session, unlike the other shared tables.
        exam.session = SessionManager.getInstance(app);
        new ExamInsertTask(exam, row()).execute();
        waitForRows("news", "advice", "note", "_test");
        // read by index: 1 id, 2 title, 3 content, 4 date, 5 image (news, advice); note 1 id, 2 title, 3 date, 4 image
        assertEquals("7|T|C|D|I", read("SELECT * FROM news"));
        assertEquals("7|T|C|D|I", read("SELECT * FROM advice"));
        assertEquals("7|M|D|I", read("SELECT * FROM note"));
        assertEquals("7|C|D", read("SELECT * FROM question"));
        // Only the prefix is checked: the ID, then Name.
        assertTrue(read("SELECT * FROM _test").startsWith("7|N|"));
    }

    @Test
    public void accountCachesCarryTheUserTheirListsFilterOn() throws Exception {
        TestSupport.signIn(app, GUID2, "Omar Khalil");
        SessionManager session = SessionManager.getInstance(app);
        // The filters below use getGuid for _massage and _absence, and getUserId for _answer,
        // _late, _quiz and ___mark.
        String user = session.getUserId();
        MassageFragment massage = new MassageFragment();
        massage.database = cache();
        massage.userSession = session;
        new SaveMassageTask(massage, row()).execute();
        VotingFragment voting = new VotingFragment();
        voting.database = cache();
        voting.sessionManager = session;
        new AnswerInsertTask(voting, row()).run();
        AbsenceFragment absence = new AbsenceFragment();
        absence.db = cache();
        absence.session = session;
        new AbsenceInsertTask(absence, row()).execute();
        LateFragment late = new LateFragment();
        late.database = cache();
        late.session = session;
        new LateInsertTask(late, row()).execute();
        QuizFragment quiz = new QuizFragment();
        quiz.database = cache();
        quiz.session = session;
        new QuizInsertTask(quiz, row()).execute();
        ExamFragment exam = new ExamFragment();
        exam.db = cache();
        exam.session = session;
        // InsertRunnable with 1 writes ___mark; it is run directly and not waited for.
        new InsertRunnable(1, exam, row()).run();
        waitForRows("_massage", "_absence", "_late", "_quiz");
        // each with the filter its screen reads with, and the columns it reads by index
        assertTrue(read("SELECT * FROM _massage WHERE User_ID=?", session.getGuid()).matches("7\\|M\\|.*\\|D\\|I"));
        // The answer row starts with ID, Content, Questions_ID, then 0.
        assertTrue(read("SELECT * FROM _answer WHERE Q_ID=? AND User_ID=?", "Q", user).startsWith("7|C|Q|0"));
        // Absence, late and quiz rows start with MSG then Date, with no ID in column 1.
        assertTrue(read("SELECT * FROM _absence WHERE User_ID=?", session.getGuid()).startsWith("M|D"));
        assertTrue(read("SELECT * FROM _late WHERE User_ID=?", user).startsWith("M|D"));
        assertTrue(read("SELECT * FROM _quiz WHERE User_ID=?", user).startsWith("M|D"));
        // The Type filter uses "E", the row's Exam_ID. After any first column, the row reads
        // Title, Value, Note.
        assertTrue(read("SELECT * FROM ___mark WHERE Type=? AND User_ID=?", "E", user).matches("[^|]*\\|T\\|V\\|O.*"));
    }
}
