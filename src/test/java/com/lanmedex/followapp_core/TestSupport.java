package com.lanmedex.followapp_core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import entity.User;
import schoolserver.SchoolServer;
import session.SessionManager;
import user.UserSetup;

/** Shared steps of the tests: the stand-in server, a fresh app state, a signed-in account. */
public final class TestSupport {
    public static final String GUID1 = "11111111-aaaa-4000-8000-000000000001";
    public static final String GUID2 = "22222222-bbbb-4000-8000-000000000002";
    private static SchoolServer server;

    /** The stand-in school server on the port the app's server_url names, started once. */
    public static synchronized SchoolServer server() {
        if (server == null) server = SchoolServer.start(8754);
        return server;
    }

    /** A new application state: the Room singleton and the routed notification are cleared. */
    public static Application reset() {
        AppDatabase.instance = null;
        StartActivity.notificationIntent = -1;
        StartActivity.notificationAccount = "";
        // ButterKnife's click debounce is re-armed by a main-looper post that a test's end drops
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server();
        return RuntimeEnvironment.getApplication();
    }

    /** What a successful sign-in leaves behind: the cache tables, the signed-in row, the session. */
    public static User signIn(Context context, String guid, String fullName) {
        new UserSetup(context).initialize();
        User user = new User(null, fullName, guid, "0", null, Boolean.TRUE);
        AppDatabase.Companion.getInstance(context).userDao().signOutAll();
        AppDatabase.Companion.getInstance(context).userDao().insertAdapter.insert(user);
        SessionManager.getInstance(context).saveUser(user);
        return user;
    }

    public static User signIn(Context context) {
        return signIn(context, GUID1, "Sara Haddad");
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void offline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The main screen as the launcher hands it a signed-in user, with its first section shown. */
    public static StartActivity startScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static Fragment body(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Opens a drawer section as a tap on its menu item does. */
    public static Fragment open(StartActivity activity, int navItem) {
        activity.navigationView.getMenu().performIdentifierAction(navItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return body(activity);
    }

    /** True when some visible TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Rows of a std_mng.db cache table that match the selection (null = all). */
    public static int cached(Context context, String table, String selection, String... args) {
        SQLiteDatabase db = context.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        int rows = (int) DatabaseUtils.queryNumEntries(db, table, selection, args);
        db.close();
        return rows;
    }

    /** Waits until the server has recorded the signed-in account's acknowledgement of each row. */
    public static void acknowledged(String intentId, String... rows) {
        for (String row : rows)
            waitUntil(() -> server().acks().stream().anyMatch(a -> GUID1.equals(a.get("UID"))
                    && intentId.equals(a.get("IntentID")) && row.equals(a.get("RID"))));
    }

    /** A pull on a list, as SwipeRefreshLayout reports it: spinner on, then the list's own listener. */
    public static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** A finger tap on a list row, as the lists' touch listeners see it. */
    public static void tapRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View child = list.getChildAt(row);
        float x = child.getLeft() + 5, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
