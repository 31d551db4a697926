/*
 * Main screen that hosts a navigation drawer and swaps content fragments into container_body. On
 * creation it reads a pending notification from the launch extras into two static fields, signs in
 * the account that notification names, opens the fragment for its type and deletes that type's
 * stored unread rows. It then counts the stored unread notifications of each type for the session
 * user and appends the counts to the drawer menu titles. Options-menu actions open other screens
 * or a language sheet, show the account screen, or post a request with RegID 0 for the session
 * GUID. The FCM token fetch and the Play update check both deliver their results to
 * StartActivityHandler.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppController;
import com.lanmedex.followapp_core.adapter.AppDatabase;
import com.lanmedex.followapp_core.fcm.ServiceFirebaseMessaging;
import com.lanmedex.followapp_core.fragment.ChatFragment;
import com.lanmedex.followapp_core.fragment.bottomFragment.LanguageFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import app.content.AccountFragment;
import app.content.AdviceFragment;
import app.content.AttendanceFragment;
import app.content.MassageFragment;
import app.content.NewsFragment;
import app.content.NoteFragment;
import app.content.TabsFragment;
import app.content.VotingFragment;

import screens.ComponentCallback;
import app.screens.LocaleBaseActivity;
import app.screens.MultiActionClickListener;
import app.screens.ResponseHandler;
import app.screens.StartActivityHandler;

import app.user.ApiConfig;
import app.user.NetworkChecker;
import app.user.UserDao;
import app.user.UserNotificationDao;

import session.SessionManager;

import entity.User;

import dialog.LoadingDialog;

import com.google.android.play.core.appupdate.AppUpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public class StartActivity extends LocaleBaseActivity {

    /**
     * Bundle key under which onSaveInstanceState stores mNavItem; because the field is final it is
     * assigned once, in the constructor.
     */
    public final String KEY_NAV_ITEM;
    /**
     * Notification type waiting to be opened, where -1 means none. It is static, so it outlives a
     * single activity instance, and onCreate resets it once it has been handled.
     */
    public static int notificationIntent = -1;
    /**
     * GUID of the account the pending notification belongs to; it is reset together with
     * notificationIntent after use.
     */
    public static String notificationAccount = "";
    public String title;
    /**
     * Session wrapper that RegistrationRequest also reads through this activity when Volley builds
     * its body; it stays null until onCreate reaches SessionManager.getInstance.
     */
    public SessionManager session;
    public NavigationView navigationView;
    public NetworkChecker networkChecker;
    public Toolbar toolbar;
    /**
     * Progress dialog shown while the RegID 0 request from action_signup is in flight.
     */
    public LoadingDialog loadingDialog;
    public DrawerLayout drawerLayout;
    public FrameLayout frameLayout;
    public TextView userName;
    public int mNavItem;
    public AppUpdateManager appUpdateManager;
    public String cachedName;
    /**
     * Private database handle opened in onCreate and closed in onDestroy.
     */
    public SQLiteDatabase database;
    public Context context;

    public StartActivity() {
        KEY_NAV_ITEM = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // When no stored user is signed in, SignInActivity is started, but this method does not
        // return, so the rest of the setup still runs on this instance.
        if (((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).countSignedIn() == 0)
            startActivity(new Intent(this, SignInActivity.class));

        // The extras carry either an "m" JSON payload, with an integer "Intent" and an optional
        // "Account", or the plain TOKEN_NUM and ACCOUNT_ID extras. Any exception, such as
        // malformed JSON, a missing "Intent" key or no signed-in user to fall back on, is
        // swallowed at the failing step, so the static fields keep whatever they held at that
        // point.
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().get("m") != null) {
                    JSONObject data = new JSONObject(getIntent().getExtras().getString("m"));
                    StartActivity.notificationIntent = data.getInt("Intent");
                    if (data.has("Account"))
                        StartActivity.notificationAccount = data.getString("Account");
                    else
                        StartActivity.notificationAccount = ((UserDao) AppDatabase.Companion.getInstance(getApplicationContext()).chatMsgDao())
                                .getSignedInUser().guid;
                } else {
                    // A missing TOKEN_NUM falls back to -1, which later leads to the plain news
                    // screen; a missing ACCOUNT_ID gives null.
                    StartActivity.notificationIntent = getIntent().getIntExtra("TOKEN_NUM", -1);
                    StartActivity.notificationAccount = getIntent().getStringExtra("ACCOUNT_ID");
                }
            }
        } catch (Exception ignored) {
        }

        setContentView(R.layout.activity_start);

        // Create the shared update manager factory once
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The update-info task reports to StartActivityHandler only on success. ComponentCallback
        // is registered as the install-state listener on the same manager.
        Task<AppUpdateInfo> updateInfoTask = appUpdateManager.getAppUpdateInfo();
        StartActivityHandler updateListener = new StartActivityHandler(this);
        updateInfoTask.addOnSuccessListener(updateListener);
        appUpdateManager.registerListener(new ComponentCallback(this));

        // session must be assigned before the notification branch and the count queries below,
        // because both read or save the session user through it.
        session = SessionManager.getInstance(context);
        networkChecker = NetworkChecker.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Bar colours are set only on API 21 and later.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
            getSupportActionBar().setElevation(8.0f);
        }

        drawerLayout = findViewById(R.id.nav_drawer);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setNavigationIcon(R.mipmap.ic_drawer);
            toolbar.setNavigationOnClickListener(new MultiActionClickListener(3, this));
        }

        // Token retrieval is asynchronous, so its completion can reach StartActivityHandler after
        // onCreate has already returned.
        fetchFcmToken();

        // A failing count query is treated the same as having no signed-in user, which leads to
        // AccountFragment below.
        boolean doNotify = false;
        try {
            doNotify = ((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).countSignedIn() > 0;
        } catch (Exception ignored) {
        }
        if (doNotify) {
            int notificationType = notificationIntent;
            // Any value other than -1, including an unknown type, takes the notification path; an
            // unmatched value falls to the default case of the switch.
            if (notificationType != -1) {
                String account = notificationAccount;

                // Sign in the account the notification belongs to
                ((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).signOutAll();
                ((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).signIn(account);

                // Load the signed-in user with this GUID
                UserDao userDao = (UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao();
                // signOutAll followed by signIn leaves only the notification's account marked as
                // signed in, so this query finds at most that user. A null account binds NULL, and
                // in SQL GUID = NULL matches no row, so user ends up null.
                RoomSQLiteQuery userQuery = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE isSignIn = 1 AND GUID=?", 1);
                if (account == null)
                    userQuery.bindNull(1);
                else
                    userQuery.bindString(1, account);
                RoomDatabase userDatabase = userDao.database;
                userDatabase.assertNotSuspendingTransaction();
                // The query runs on the calling thread. assertNotSuspendingTransaction makes Room
                // fail fast if this thread is inside a suspending transaction.
                Cursor userCursor = userDatabase.query(userQuery);
                User user;
                try {
                    // Columns are located by name, so a renamed User column throws
                    // IllegalArgumentException here instead of reading the wrong data.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(userCursor, "Id");
                    int fullNameIndex = CursorUtil.getColumnIndexOrThrow(userCursor, "FullName");
                    int guidIndex = CursorUtil.getColumnIndexOrThrow(userCursor, "GUID");
                    int genderIndex = CursorUtil.getColumnIndexOrThrow(userCursor, "Gender");
                    int sectionIndex = CursorUtil.getColumnIndexOrThrow(userCursor, "Section");
                    int signInIndex = CursorUtil.getColumnIndexOrThrow(userCursor, "isSignIn");
                    // Only the first row is read. When nothing matches, user is null, and that
                    // null is still handed to saveUser.
                    if (userCursor.moveToFirst()) {
                        Integer id = userCursor.isNull(idIndex) ? null : Integer.valueOf(userCursor.getInt(idIndex));
                        String fullName = userCursor.getString(fullNameIndex);
                        String guid = userCursor.getString(guidIndex);
                        String gender = userCursor.getString(genderIndex);
                        String section = userCursor.getString(sectionIndex);
                        // isSignIn is stored as an integer: NULL stays null, 0 becomes false, and
                        // any nonzero value, for example 1, becomes true.
                        Integer signInValue = userCursor.isNull(signInIndex) ? null : userCursor.getInt(signInIndex);
                        Boolean isSignIn = signInValue == null ? null : Boolean.valueOf(signInValue.intValue() != 0);
                        user = new User(id, fullName, guid, gender, section, isSignIn);
                    } else {
                        user = null;
                    }
                } finally {
                    // Closing the cursor and releasing the pooled query inside finally returns
                    // both resources even when a column lookup throws.
                    userCursor.close();
                    userQuery.release();
                }
                // Save new user
                session.saveUser(user);
                // The notification count held by ServiceFirebaseMessaging is zeroed once a
                // notification has been opened.
                ServiceFirebaseMessaging.notificationCount = 0;

                // The statics are reset to their no-notification values now that this one is
                // handled; a later onCreate sets them again only from that launch's extras.
                notificationIntent = -1;
                notificationAccount = "";
                getString(R.string.app_name);

                // Get notification value and display the fragment
                Fragment fragment;
                String title;
                // Each type picks a fragment and a title, then deletes the stored unread rows of
                // that type for session.getGuid(), which is read after saveUser. Types 2 and 3
                // share AttendanceFragment and types 4 and 5 share TabsFragment, told apart by the
                // static initialTab. For example, type 5 opens TabsFragment with initialTab 5
                // under the quiz title.
                switch (notificationType) {
                    case 1:
                        fragment = new AdviceFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "1");
                        title = getString(R.string.nav_item_family);
                        break;
                    case 2:
                        fragment = new AttendanceFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "2");
                        AttendanceFragment.initialTab = 2;
                        title = getString(R.string.nav_item_attendee);
                        break;
                    case 3:
                        fragment = new AttendanceFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "3");
                        AttendanceFragment.initialTab = 3;
                        title = getString(R.string.nav_item_attendee);
                        break;
                    case 4:
                        fragment = new TabsFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "4");
                        TabsFragment.initialTab = 4;
                        title = getString(R.string.nav_item_quiz);
                        break;
                    case 5:
                        fragment = new TabsFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "5");
                        TabsFragment.initialTab = 5;
                        title = getString(R.string.nav_item_quiz);
                        break;
                    case 6:
                        fragment = new NoteFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "6");
                        title = getString(R.string.nav_item_note);
                        break;
                    case 7:
                        fragment = new MassageFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "7");
                        title = getString(R.string.nav_item_massage);
                        break;
                    case 8:
                        fragment = new VotingFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "8");
                        title = getString(R.string.nav_item_vote);
                        break;
                    case 9:
                        fragment = new ChatFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "9");
                        title = getString(R.string.nav_item_chat);
                        break;
                    // Type 0, and any value outside 1 to 9, opens the news screen and clears the
                    // type 0 rows.
                    default:
                        fragment = new NewsFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "0");
                        title = getString(R.string.nav_item_home);
                }

                // If the notification's account matched no stored user, nothing is signed in after
                // signIn, so the account picker replaces the chosen fragment. The title picked by
                // the switch is still applied, and that type's rows have already been deleted.
                if (((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).countSignedIn() == 0) {
                    Toast.makeText(context, R.string.select_account, Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawers();
                    fragment = new AccountFragment();
                }

                // Insert the fragment by replacing any existing fragment
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment container_body currently holds; this
                // transaction is not added to the back stack.
                transaction.replace(R.id.container_body, fragment);
                transaction.commit();

                // Set the toolbar title
                getSupportActionBar().setTitle(title);
            } else {
                // With no pending notification, the news screen opens and the service's
                // notification count is zeroed.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container_body, new NewsFragment());
                transaction.commit();
                ServiceFirebaseMessaging.notificationCount = 0;
            }
        } else {
            // With no signed-in user, or a failed count, the screen starts on the account picker.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_body, new AccountFragment());
            transaction.commit();
        }

        navigationView = findViewById(R.id.nav_view);

        RelativeLayout layHeader = findViewById(R.id.relativeLayout);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent and then attached to the navigation view as a
        // header.
        View header = inflater.inflate(R.layout.drawer_header, null);
        // Add the header view and clear the menu's top padding
        navigationView.addHeaderView(header);
        // Child 0 of the NavigationView is treated as its menu view; its top padding is cleared
        // while its bottom padding is kept.
        View menuView = navigationView.getChildAt(0);
        menuView.setPadding(0, 0, 0, menuView.getPaddingBottom());
        userName = header.findViewById(R.id.username_nav);
        TextView schoolName = header.findViewById(R.id.school_name);

        // The gender preference picks the name prefix: "1" uses file_name, and anything else,
        // including the default "0" when the preference is unset, uses file_girl.
        if (session.preferences.getString("gender", "0").equals("1"))
            userName.setText(getString(R.string.file_name) + " " + session.getFullName());
        else
            userName.setText(getString(R.string.file_girl) + " " + session.getFullName());

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public final void onDrawerOpened(View drawerView) {
                // The name is rebuilt on every open, so the header reflects a user saved into the
                // session after onCreate.
                if (session.preferences.getString("gender", "0").equals("1"))
                    userName.setText(getString(R.string.file_name) + " " + session.getFullName());
                else
                    userName.setText(getString(R.string.file_girl) + " " + session.getFullName());
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
            }

            @Override
            public final void onDrawerStateChanged(int newState) {
            }
        };
        drawerLayout.addDrawerListener(drawerListener);

        // The toolbar is looked up again, given the title text appearance, and then installed as
        // the action bar a second time.
        toolbar = findViewById(R.id.toolbar);
        // Apply the title text appearance
        toolbar.setTitleTextAppearance(this, R.style.AppTheme);

        loadingDialog = new LoadingDialog(this, getString(R.string.logging_out));
        // Not cancelable, so back presses or outside taps cannot dismiss it while the request
        // runs.
        loadingDialog.setCancelable(false);

        setSupportActionBar(toolbar);

        // Opens the private database file, creating it if absent; the handle stays open until
        // onDestroy.
        database = this.openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);

        frameLayout = findViewById(R.id.container_body);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // These fields live on the listener object and are reset at the start of every
                    // selection.
                    public Fragment fragment = null;
                    public String title = StartActivity.this.getString(R.string.app_name);

                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        fragment = null;
                        title = getString(R.string.app_name);
                        // The quiz item always opens TabsFragment on tab 4, the same tab as
                        // notification type 4. Any item id not listed here opens the news screen.
                        switch (menuItem.getItemId()) {
                            case R.id.nav_item_attendee:
                                title = getString(R.string.nav_item_attendee);
                                fragment = new AttendanceFragment();
                                break;
                            case R.id.nav_item_chat:
                                title = getString(R.string.nav_item_chat);
                                fragment = new ChatFragment();
                                break;
                            case R.id.nav_item_quiz:
                                title = getString(R.string.nav_item_quiz);
                                fragment = new TabsFragment();
                                TabsFragment.initialTab = 4;
                                break;
                            case R.id.nav_item_note:
                                title = getString(R.string.nav_item_note);
                                fragment = new NoteFragment();
                                break;
                            case R.id.nav_item_family:
                                title = getString(R.string.nav_item_family);
                                fragment = new AdviceFragment();
                                break;
                            case R.id.nav_item_vote:
                                title = getString(R.string.nav_item_vote);
                                fragment = new VotingFragment();
                                break;
                            case R.id.nav_item_massage:
                                title = getString(R.string.nav_item_massage);
                                fragment = new MassageFragment();
                                break;
                            default:
                                title = getString(R.string.nav_item_home);
                                fragment = new NewsFragment();
                        }

                        // Insert the fragment by replacing any existing fragment
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // As on the notification path, the replace is not added to the back stack.
                        transaction.replace(R.id.container_body, fragment);
                        transaction.commit();

                        // Set the toolbar title
                        getSupportActionBar().setTitle(title);
                        return true;
                    }
                });

        if (savedInstanceState != null)
            savedInstanceState.getInt(KEY_NAV_ITEM, 0);

        // Ten count queries follow, one for each notification type from 0 to 9, all for the
        // session GUID. A null GUID binds NULL, which matches no row, so that count is 0; an empty
        // cursor also yields 0.
        UserNotificationDao dao = (UserNotificationDao) AppDatabase.Companion.getInstance(this).userNotificationDao();
        RoomDatabase notificationDatabase = dao.database;

        // Get count
        String newsGuid = session.getGuid();
        // Types 0 to 9 follow the notification switch above: 0 news, 1 family, 2 and 3 attendance,
        // 4 and 5 quiz, 6 note, 7 massage, 8 vote, 9 chat.
        RoomSQLiteQuery newsQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) AS NotifyCount FROM UserNotification WHERE UserId=? AND NotificationType=0", 1);
        if (newsGuid == null)
            newsQuery.bindNull(1);
        else
            newsQuery.bindString(1, newsGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor newsCursor = notificationDatabase.query(newsQuery);
        int noti_news;
        try {
            noti_news = newsCursor.moveToFirst() ? newsCursor.getInt(0) : 0;
        } finally {
            newsCursor.close();
            newsQuery.release();
        }

        String infoGuid = session.getGuid();
        RoomSQLiteQuery infoQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=1", 1);
        if (infoGuid == null)
            infoQuery.bindNull(1);
        else
            infoQuery.bindString(1, infoGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor infoCursor = notificationDatabase.query(infoQuery);
        int noti_info;
        try {
            noti_info = infoCursor.moveToFirst() ? infoCursor.getInt(0) : 0;
        } finally {
            infoCursor.close();
            infoQuery.release();
        }

        String attendanceGuid = session.getGuid();
        RoomSQLiteQuery attendanceQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=2", 1);
        if (attendanceGuid == null)
            attendanceQuery.bindNull(1);
        else
            attendanceQuery.bindString(1, attendanceGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor attendanceCursor = notificationDatabase.query(attendanceQuery);
        int noti_attendance;
        try {
            noti_attendance = attendanceCursor.moveToFirst() ? attendanceCursor.getInt(0) : 0;
        } finally {
            attendanceCursor.close();
            attendanceQuery.release();
        }

        String attendeeGuid = session.getGuid();
        RoomSQLiteQuery attendeeQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=3", 1);
        if (attendeeGuid == null)
            attendeeQuery.bindNull(1);
        else
            attendeeQuery.bindString(1, attendeeGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor attendeeCursor = notificationDatabase.query(attendeeQuery);
        int noti_attendee;
        try {
            noti_attendee = attendeeCursor.moveToFirst() ? attendeeCursor.getInt(0) : 0;
        } finally {
            attendeeCursor.close();
            attendeeQuery.release();
        }

        String quizGuid = session.getGuid();
        RoomSQLiteQuery quizQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=4", 1);
        if (quizGuid == null)
            quizQuery.bindNull(1);
        else
            quizQuery.bindString(1, quizGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor quizCursor = notificationDatabase.query(quizQuery);
        int noti_quiz;
        try {
            noti_quiz = quizCursor.moveToFirst() ? quizCursor.getInt(0) : 0;
        } finally {
            quizCursor.close();
            quizQuery.release();
        }

        String reportGuid = session.getGuid();
        RoomSQLiteQuery reportQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=5", 1);
        if (reportGuid == null)
            reportQuery.bindNull(1);
        else
            reportQuery.bindString(1, reportGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor reportCursor = notificationDatabase.query(reportQuery);
        int noti_report;
        try {
            noti_report = reportCursor.moveToFirst() ? reportCursor.getInt(0) : 0;
        } finally {
            reportCursor.close();
            reportQuery.release();
        }

        String noteGuid = session.getGuid();
        RoomSQLiteQuery noteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=6", 1);
        if (noteGuid == null)
            noteQuery.bindNull(1);
        else
            noteQuery.bindString(1, noteGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor noteCursor = notificationDatabase.query(noteQuery);
        int noti_note;
        try {
            noti_note = noteCursor.moveToFirst() ? noteCursor.getInt(0) : 0;
        } finally {
            noteCursor.close();
            noteQuery.release();
        }

        String massageGuid = session.getGuid();
        RoomSQLiteQuery massageQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=7", 1);
        if (massageGuid == null)
            massageQuery.bindNull(1);
        else
            massageQuery.bindString(1, massageGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor massageCursor = notificationDatabase.query(massageQuery);
        int noti_massage;
        try {
            noti_massage = massageCursor.moveToFirst() ? massageCursor.getInt(0) : 0;
        } finally {
            massageCursor.close();
            massageQuery.release();
        }

        String voteGuid = session.getGuid();
        RoomSQLiteQuery voteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=8", 1);
        if (voteGuid == null)
            voteQuery.bindNull(1);
        else
            voteQuery.bindString(1, voteGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor voteCursor = notificationDatabase.query(voteQuery);
        int noti_vote;
        try {
            noti_vote = voteCursor.moveToFirst() ? voteCursor.getInt(0) : 0;
        } finally {
            voteCursor.close();
            voteQuery.release();
        }

        String chatGuid = session.getGuid();
        RoomSQLiteQuery chatQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=9", 1);
        if (chatGuid == null)
            chatQuery.bindNull(1);
        else
            chatQuery.bindString(1, chatGuid);
        notificationDatabase.assertNotSuspendingTransaction();
        Cursor chatCursor = notificationDatabase.query(chatQuery);
        int noti_chat;
        try {
            noti_chat = chatCursor.moveToFirst() ? chatCursor.getInt(0) : 0;
        } finally {
            chatCursor.close();
            chatQuery.release();
        }

        // Append the unread counts to the menu titles
        Menu m = navigationView.getMenu();
        // Items are matched by a title exactly equal to the plain resource string, so a title that
        // already carries a count would not match. Attendance sums types 2 and 3, and quiz sums
        // types 4 and 5; for example, counts of 2 and 1 give the attendee title followed by " ( 3
        // )". A zero count leaves the title unchanged.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            if (noti_news > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_home))) {
                    String home = getString(R.string.nav_item_home);
                    mi.setTitle(home + " ( " + noti_news + " )");
                }
            if (noti_info > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_family))) {
                    String family = getString(R.string.nav_item_family);
                    mi.setTitle(family + " ( " + noti_info + " )");
                }
            if (noti_note > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_note))) {
                    String note = getString(R.string.nav_item_note);
                    mi.setTitle(note + " ( " + noti_note + " )");
                }
            if (noti_attendee > 0 || noti_attendance > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_attendee))) {
                    String attendee = getString(R.string.nav_item_attendee);
                    mi.setTitle(attendee + " ( " + (noti_attendance + noti_attendee) + " )");
                }
            if (noti_report > 0 || noti_quiz > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_quiz))) {
                    String quiz = getString(R.string.nav_item_quiz);
                    mi.setTitle(quiz + " ( " + (noti_quiz + noti_report) + " )");
                }
            if (noti_massage > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_massage))) {
                    String massage = getString(R.string.nav_item_massage);
                    mi.setTitle(massage + " ( " + noti_massage + " )");
                }
            if (noti_vote > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_vote))) {
                    String vote = getString(R.string.nav_item_vote);
                    mi.setTitle(vote + " ( " + noti_vote + " )");
                }
            if (noti_chat > 0)
                if (mi.getTitle().equals(getString(R.string.nav_item_chat))) {
                    String chat = getString(R.string.nav_item_chat);
                    mi.setTitle(chat + " ( " + noti_chat + " )");
                }
        }
        // The chat entry is removed from the drawer after the loop, so its count never appears
        // there; chat is still reachable through notification type 9.
        navigationView.getMenu().removeItem(R.id.nav_item_chat);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The cache handle opened in onCreate goes with the screen.
        if (database != null && database.isOpen()) database.close();
    }

    @Override
    public final void onBackPressed() {
        // Back sends the user to the launcher home screen instead of finishing this activity or
        // popping fragments.
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(setIntent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_developer) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else if (id == R.id.action_about) {
            Intent intent = null;

            // For the com.lanmedex.followapp package, the about action opens SchoolActivity
            // directly. For any other package it looks up the class named package +
            // ".activity.SchoolActivity" by reflection; if that class is missing, the item is
            // hidden and the click is still consumed.
            if (getPackageName().equals("com.lanmedex.followapp"))
                intent = new Intent(this, SchoolActivity.class);
            else {
                try {
                    Class<?> clazz = Class.forName(getPackageName() + ".activity.SchoolActivity");
                    intent = new Intent(this, clazz);
                } catch (ClassNotFoundException e) {
                    item.setVisible(false);
                    return true;
                }
            }
            startActivity(intent);
            return true;
        } else if (id == R.id.action_settings) {
            // Create the modal bottom sheet.
            DialogFragment bottomSheetDialogFragment = new LanguageFragment();
            // The language sheet is added as a dialog fragment under the LanguageFragment tag and
            // put on the back stack.
            bottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogFragment);
            FragmentManager ft = getSupportFragmentManager();
            FragmentTransaction trans = ft.beginTransaction();
            trans.add(bottomSheetDialogFragment, "LanguageFragment");
            trans.addToBackStack(null);
            trans.commit();
            return true;
        } else if (id == R.id.action_account) {
            // The account screen replaces the content with a back-stack entry and hides the action
            // bar; this method never shows the action bar again.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_body, new AccountFragment());
            transaction.addToBackStack(null);
            transaction.commit();
            getSupportActionBar().hide();
            return true;
        } else if (id == R.id.action_signup) {
            // Posts the session GUID with RegID "0" to ApiConfig.baseUrl. Success goes to
            // StartActivityHandler and errors go to ResponseHandler with code 1, and the loading
            // dialog is shown first unless it is already visible. The empty-string prefix turns
            // baseUrl into a String, so a null baseUrl becomes "null".
            if (networkChecker.isConnected()) {

                // Show loading dialog
                if (!loadingDialog.isShowing())
                    loadingDialog.show();

                String url = "" + ApiConfig.baseUrl;

                StartActivityHandler registerListener = new StartActivityHandler(this);
                ResponseHandler errorListener = new ResponseHandler(1, this);

                StringRequest request = new StringRequest(Request.Method.POST, url, registerListener, errorListener) {
                    @Override
                    public final Map<String, String> getParams() {
                        // Volley calls this when it builds the body, so the GUID sent is the
                        // session's value at send time rather than at click time.
                        HashMap<String, String> signOutList = new HashMap<>();
                        signOutList.put("GUID", session.getGuid());
                        signOutList.put("RegID", "0");
                        return signOutList;
                    }
                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(request, "TAG");
            } else {
                // When offline, a snackbar appears on the content frame along with the checker's
                // own no-connection notice, and no request is queued.
                Snackbar.make(frameLayout, R.string.no_net, Snackbar.LENGTH_LONG).show();
                networkChecker.showNoConnection();
            }
            return true;
        } else if (id == android.R.id.home) {
            // The home button opens the drawer from its start edge.
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_NAV_ITEM, mNavItem);
    }

    /**
     * Requests the current FCM registration token and delivers the completed task to
     * StartActivityHandler for this activity; onCreate calls this after session has been assigned.
     */
    public final void fetchFcmToken() {
        // Get the current FCM registration token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new StartActivityHandler(this));
    }
}
