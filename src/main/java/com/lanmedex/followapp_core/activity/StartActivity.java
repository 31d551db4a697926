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
import androidx.appcompat.widget.f0_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y_2;
import androidx.fragment.app.z_2;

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

import model.User;

import dialog.LoadingDialog;

import i6.k_2;

import j4.s_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import y0.g_2;
import y0.i_2;

public class StartActivity extends LocaleBaseActivity {

    public final String KEY_NAV_ITEM;
    public static int notificationIntent = -1;
    public static String notificationAccount = "";
    public String title;
    public SessionManager session;
    public NavigationView navigationView;
    public NetworkChecker networkChecker;
    public Toolbar toolbar;
    public LoadingDialog loadingDialog;
    public DrawerLayout drawerLayout;
    public FrameLayout frameLayout;
    public TextView userName;
    public int mNavItem;
    public z5.b_2 component;
    public SQLiteDatabase myDB;
    public Context context;

    public StartActivity() {
        KEY_NAV_ITEM = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        if (((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).countSignedIn() == 0)
            startActivity(new Intent(this, SignInActivity.class));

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
                    StartActivity.notificationIntent = getIntent().getIntExtra("TOKEN_NUM", -1);
                    StartActivity.notificationAccount = getIntent().getStringExtra("ACCOUNT_ID");
                }
            }
        } catch (Exception ignored) {
        }

        setContentView(R.layout.activity_start);

        // Create the shared update manager factory once
        z5.e_2 updateFactory;
        synchronized (z5.d.class) {
            if (z5.d.n == null) {
                s_2 outerModule = new s_2(8, 0);
                Context applicationContext = getApplicationContext();
                s_2 contextModule = new s_2(0, applicationContext == null ? this : applicationContext);
                outerModule.o = contextModule;
                z5.d.n = new z5.e_2(contextModule);
            }
            updateFactory = z5.d.n;
        }
        component = (z5.b_2) updateFactory.s.a();
        i6.l_2 updateInfoTask = component.c();
        StartActivityHandler updateListener = new StartActivityHandler(this);
        k_2 executor = i6.d.a;
        updateInfoTask.b.a(new i6.e_2(executor, updateListener));
        updateInfoTask.e();
        component.a(new ComponentCallback(this));

        session = SessionManager.getInstance(context);
        networkChecker = NetworkChecker.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
            getSupportActionBar().o(8.0f);
        }

        drawerLayout = findViewById(R.id.nav_drawer);
        if (toolbar != null) {
            getSupportActionBar().m(true);
            getSupportActionBar().p(true);
            toolbar.setNavigationIcon(R.mipmap.ic_drawer);
            toolbar.setNavigationOnClickListener(new MultiActionClickListener(3, this));
        }

        fetchFcmToken();

        boolean doNotify = false;
        try {
            doNotify = ((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).countSignedIn() > 0;
        } catch (Exception ignored) {
        }
        if (doNotify) {
            int notificationType = notificationIntent;
            if (notificationType != -1) {
                String account = notificationAccount;

                // Sign in the account the notification belongs to
                ((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).signOutAll();
                ((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).signIn(account);

                // Load the signed-in user with this GUID
                UserDao userDao = (UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao();
                i_2 userQuery = i_2.a(1, "SELECT * FROM User WHERE isSignIn = 1 AND GUID=?");
                if (account == null)
                    userQuery.D(1);
                else
                    userQuery.E(1, account);
                g_2 userDatabase = userDao.database;
                userDatabase.b();
                Cursor userCursor = userDatabase.g(userQuery);
                User user;
                try {
                    int idIndex = c4.a_2.z(userCursor, "Id");
                    int fullNameIndex = c4.a_2.z(userCursor, "FullName");
                    int guidIndex = c4.a_2.z(userCursor, "GUID");
                    int genderIndex = c4.a_2.z(userCursor, "Gender");
                    int sectionIndex = c4.a_2.z(userCursor, "Section");
                    int signInIndex = c4.a_2.z(userCursor, "isSignIn");
                    if (userCursor.moveToFirst()) {
                        Integer id = userCursor.isNull(idIndex) ? null : Integer.valueOf(userCursor.getInt(idIndex));
                        String fullName = userCursor.getString(fullNameIndex);
                        String guid = userCursor.getString(guidIndex);
                        String gender = userCursor.getString(genderIndex);
                        String section = userCursor.getString(sectionIndex);
                        Integer signInValue = userCursor.isNull(signInIndex) ? null : userCursor.getInt(signInIndex);
                        Boolean isSignIn = signInValue == null ? null : Boolean.valueOf(signInValue.intValue() != 0);
                        user = new User(id, fullName, guid, gender, section, isSignIn);
                    } else {
                        user = null;
                    }
                } finally {
                    userCursor.close();
                    userQuery.F();
                }
                // Save new user
                session.saveUser(user);
                ServiceFirebaseMessaging.notificationCount = 0;

                notificationIntent = -1;
                notificationAccount = "";
                getString(R.string.app_name);

                // Get notification value and display the fragment
                n_2 fragment;
                String title;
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
                    default:
                        fragment = new NewsFragment();
                        ((UserNotificationDao) AppDatabase.Companion.getInstance(getApplicationContext()).userNotificationDao()).deleteByUserAndType(session.getGuid(), "0");
                        title = getString(R.string.nav_item_home);
                }

                if (((UserDao) AppDatabase.Companion.getInstance(this).chatMsgDao()).countSignedIn() == 0) {
                    Toast.makeText(context, R.string.select_account, Toast.LENGTH_SHORT).show();
                    drawerLayout.c(false);
                    fragment = new AccountFragment();
                }

                // Insert the fragment by replacing any existing fragment
                z_2 fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.e(R.id.container_body, fragment);
                transaction.g();

                // Set the toolbar title
                getSupportActionBar().s(title);
            } else {
                z_2 fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.e(R.id.container_body, new NewsFragment());
                transaction.g();
                ServiceFirebaseMessaging.notificationCount = 0;
            }
        } else {
            z_2 fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(R.id.container_body, new AccountFragment());
            transaction.g();
        }

        navigationView = findViewById(R.id.nav_view);

        RelativeLayout layHeader = findViewById(R.id.relativeLayout);
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.drawer_header, null);
        // Add the header view and clear the menu's top padding
        m5.h presenter = navigationView.t;
        presenter.o.addView(header);
        View menuView = presenter.n;
        menuView.setPadding(0, 0, 0, menuView.getPaddingBottom());
        userName = header.findViewById(R.id.username_nav);
        TextView schoolName = header.findViewById(R.id.school_name);

        if (session.preferences.getString("gender", "0").equals("1"))
            userName.setText(getString(R.string.file_name) + " " + session.getFullName());
        else
            userName.setText(getString(R.string.file_girl) + " " + session.getFullName());

        DrawerLayout.c_2 drawerListener = new DrawerLayout.c_2() {
            @Override
            public final void d() {
                if (session.preferences.getString("gender", "0").equals("1"))
                    userName.setText(getString(R.string.file_name) + " " + session.getFullName());
                else
                    userName.setText(getString(R.string.file_girl) + " " + session.getFullName());
            }

            @Override
            public final void a() {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void c() {
            }
        };
        if (drawerLayout.G == null)
            drawerLayout.G = new ArrayList<>();
        drawerLayout.G.add(drawerListener);

        toolbar = findViewById(R.id.toolbar);
        // Apply the title text appearance
        toolbar.y = R.style.AppTheme;
        f0_2 titleTextView = toolbar.o;
        if (titleTextView != null)
            titleTextView.setTextAppearance(this, R.style.AppTheme);

        loadingDialog = new LoadingDialog(this, getString(R.string.logging_out));
        loadingDialog.setCancelable(false);

        setSupportActionBar(toolbar);

        myDB = this.openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);

        frameLayout = findViewById(R.id.container_body);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.a_2() {
                    public n_2 fragment = null;
                    public String title = StartActivity.this.getString(R.string.app_name);

                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        fragment = null;
                        title = getString(R.string.app_name);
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
                        z_2 fragmentManager = getSupportFragmentManager();
                        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.e(R.id.container_body, fragment);
                        transaction.g();

                        // Set the toolbar title
                        getSupportActionBar().s(title);
                        return true;
                    }
                });

        if (savedInstanceState != null)
            savedInstanceState.getInt(KEY_NAV_ITEM, 0);

        UserNotificationDao dao = (UserNotificationDao) AppDatabase.Companion.getInstance(this).userNotificationDao();
        g_2 database = dao.database;

        // Get count
        String newsGuid = session.getGuid();
        i_2 newsQuery = i_2.a(1, "SELECT COUNT(*) AS NotifyCount FROM UserNotification WHERE UserId=? AND NotificationType=0");
        if (newsGuid == null)
            newsQuery.D(1);
        else
            newsQuery.E(1, newsGuid);
        database.b();
        Cursor newsCursor = database.g(newsQuery);
        int noti_news;
        try {
            noti_news = newsCursor.moveToFirst() ? newsCursor.getInt(0) : 0;
        } finally {
            newsCursor.close();
            newsQuery.F();
        }

        String infoGuid = session.getGuid();
        i_2 infoQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=1");
        if (infoGuid == null)
            infoQuery.D(1);
        else
            infoQuery.E(1, infoGuid);
        database.b();
        Cursor infoCursor = database.g(infoQuery);
        int noti_info;
        try {
            noti_info = infoCursor.moveToFirst() ? infoCursor.getInt(0) : 0;
        } finally {
            infoCursor.close();
            infoQuery.F();
        }

        String attendanceGuid = session.getGuid();
        i_2 attendanceQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=2");
        if (attendanceGuid == null)
            attendanceQuery.D(1);
        else
            attendanceQuery.E(1, attendanceGuid);
        database.b();
        Cursor attendanceCursor = database.g(attendanceQuery);
        int noti_attendance;
        try {
            noti_attendance = attendanceCursor.moveToFirst() ? attendanceCursor.getInt(0) : 0;
        } finally {
            attendanceCursor.close();
            attendanceQuery.F();
        }

        String attendeeGuid = session.getGuid();
        i_2 attendeeQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=3");
        if (attendeeGuid == null)
            attendeeQuery.D(1);
        else
            attendeeQuery.E(1, attendeeGuid);
        database.b();
        Cursor attendeeCursor = database.g(attendeeQuery);
        int noti_attendee;
        try {
            noti_attendee = attendeeCursor.moveToFirst() ? attendeeCursor.getInt(0) : 0;
        } finally {
            attendeeCursor.close();
            attendeeQuery.F();
        }

        String quizGuid = session.getGuid();
        i_2 quizQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=4");
        if (quizGuid == null)
            quizQuery.D(1);
        else
            quizQuery.E(1, quizGuid);
        database.b();
        Cursor quizCursor = database.g(quizQuery);
        int noti_quiz;
        try {
            noti_quiz = quizCursor.moveToFirst() ? quizCursor.getInt(0) : 0;
        } finally {
            quizCursor.close();
            quizQuery.F();
        }

        String reportGuid = session.getGuid();
        i_2 reportQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=5");
        if (reportGuid == null)
            reportQuery.D(1);
        else
            reportQuery.E(1, reportGuid);
        database.b();
        Cursor reportCursor = database.g(reportQuery);
        int noti_report;
        try {
            noti_report = reportCursor.moveToFirst() ? reportCursor.getInt(0) : 0;
        } finally {
            reportCursor.close();
            reportQuery.F();
        }

        String noteGuid = session.getGuid();
        i_2 noteQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=6");
        if (noteGuid == null)
            noteQuery.D(1);
        else
            noteQuery.E(1, noteGuid);
        database.b();
        Cursor noteCursor = database.g(noteQuery);
        int noti_note;
        try {
            noti_note = noteCursor.moveToFirst() ? noteCursor.getInt(0) : 0;
        } finally {
            noteCursor.close();
            noteQuery.F();
        }

        String massageGuid = session.getGuid();
        i_2 massageQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=7");
        if (massageGuid == null)
            massageQuery.D(1);
        else
            massageQuery.E(1, massageGuid);
        database.b();
        Cursor massageCursor = database.g(massageQuery);
        int noti_massage;
        try {
            noti_massage = massageCursor.moveToFirst() ? massageCursor.getInt(0) : 0;
        } finally {
            massageCursor.close();
            massageQuery.F();
        }

        String voteGuid = session.getGuid();
        i_2 voteQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=8");
        if (voteGuid == null)
            voteQuery.D(1);
        else
            voteQuery.E(1, voteGuid);
        database.b();
        Cursor voteCursor = database.g(voteQuery);
        int noti_vote;
        try {
            noti_vote = voteCursor.moveToFirst() ? voteCursor.getInt(0) : 0;
        } finally {
            voteCursor.close();
            voteQuery.F();
        }

        String chatGuid = session.getGuid();
        i_2 chatQuery = i_2.a(1, "SELECT COUNT(*) FROM UserNotification WHERE UserId=? AND NotificationType=9");
        if (chatGuid == null)
            chatQuery.D(1);
        else
            chatQuery.E(1, chatGuid);
        database.b();
        Cursor chatCursor = database.g(chatQuery);
        int noti_chat;
        try {
            noti_chat = chatCursor.moveToFirst() ? chatCursor.getInt(0) : 0;
        } finally {
            chatCursor.close();
            chatQuery.F();
        }

        // Append the unread counts to the menu titles
        Menu m = navigationView.getMenu();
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
        navigationView.getMenu().removeItem(R.id.nav_item_chat);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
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

            if (getPackageName().equals("com.lanmedex.followapp"))
                intent = new Intent(this, SchoolActivity.class);
            else {
                try {
                    Class<?> clazz = Class.forName(getPackageName() + ".activity.SchoolActivity");
                    intent = new Intent(this, clazz);
                } catch (ClassNotFoundException e) {
                    item.setVisible(false);
                }
            }
            startActivity(intent);
            return true;
        } else if (id == R.id.action_settings) {
            // Create the modal bottom sheet.
            androidx.fragment.app.m bottomSheetDialogFragment = new LanguageFragment();
            if (y_2.J(2))
                Log.d("FragmentManager", "Setting style and theme for DialogFragment " + bottomSheetDialogFragment + " to 1, 2131886310");
            bottomSheetDialogFragment.k0 = 1;
            bottomSheetDialogFragment.l0 = R.style.BottomSheetDialogFragment;
            z_2 ft = getSupportFragmentManager();
            androidx.fragment.app.a_2 trans = new androidx.fragment.app.a_2(ft);
            trans.d(0, bottomSheetDialogFragment, "LanguageFragment", 1);
            trans.c();
            trans.g();
            return true;
        } else if (id == R.id.action_account) {
            z_2 fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(R.id.container_body, new AccountFragment());
            transaction.c();
            transaction.g();
            getSupportActionBar().r();
            return true;
        } else if (id == R.id.action_signup) {
            if (networkChecker.isConnected()) {

                // Show loading dialog
                if (!loadingDialog.isShowing())
                    loadingDialog.show();

                String url = "" + ApiConfig.baseUrl;

                StartActivityHandler registerListener = new StartActivityHandler(this);
                ResponseHandler errorListener = new ResponseHandler(1, this);

                m1.i_2 request = new m1.i_2(1, url, registerListener, errorListener) {
                    @Override
                    public final Map<String, String> j() {
                        HashMap<String, String> signOutList = new HashMap<>();
                        signOutList.put("GUID", session.getGuid());
                        signOutList.put("RegID", "0");
                        return signOutList;
                    }
                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(request, "TAG");
            } else {
                Snackbar.h(frameLayout, R.string.no_net).i();
                networkChecker.showNoConnection();
            }
            return true;
        } else if (id == android.R.id.home) {
            drawerLayout.m();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_NAV_ITEM, mNavItem);
    }

    public final void fetchFcmToken() {
        // Get the current FCM registration token.
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(j6.c_2.b());
        }
        v6.a_2 instanceId = messaging.b;
        t4.h tokenTask;
        if (instanceId != null) {
            tokenTask = instanceId.b();
        } else {
            t4.i_2 taskSource = new t4.i_2<>();
            s3.n_2 tokenRunnable = new s3.n_2(19, messaging, taskSource);
            messaging.h.execute(tokenRunnable);
            tokenTask = taskSource.a;
        }
        tokenTask.b(new StartActivityHandler(this));
    }
}
