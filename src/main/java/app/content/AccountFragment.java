/*
 * Shows a sign-in form above a list of stored users with their notification counts. onCreate makes
 * sure the local database file exists and fetches the session before the view is built.
 * onViewCreated then wires the widgets and starts a Room LiveData that reruns the user query
 * whenever the User or UserNotification table changes, handing each result to AccountObserver. The
 * widgets, the dialog and the session are public fields because AccountObserver and
 * NetworkErrorHandler read them from outside.
 */
package app.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import app.screens.MultiActionClickListener;
import app.user.NetworkChecker;
import app.user.UserDao;
import app.user.UserListCallable;
import dialog.LoadingDialog;
import session.SessionManager;

public class AccountFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;
    public EditText passwordField;
    public EditText usernameField;
    public NetworkChecker networkChecker;

    public RecyclerView recyclerView;
    public LoadingDialog progressDialog;
    public SessionManager session;
    public Button signInButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.signInButton = (Button) view.findViewById(R.id.sign_in_button);
        this.passwordField = (EditText) view.findViewById(R.id.password);
        this.usernameField = (EditText) view.findViewById(R.id.username);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        this.networkChecker = NetworkChecker.getInstance(getActivity());
        FragmentActivity f = getActivity();
        String p = getString(R.string.please_wait);
        this.progressDialog = new LoadingDialog(f, p);
        // Not cancelable, so the user cannot dismiss it with back; it stays until the login
        // response or error handler dismisses it.
        this.progressDialog.setCancelable(false);
        this.signInButton.setOnClickListener(new MultiActionClickListener(4, this));
        // Any failure while building the query or LiveData is swallowed, which leaves the user
        // list without an adapter.
        try {
            UserDao userDao = AppDatabase.Companion.getInstance(getContext()).userDao();
            // LEFT JOIN keeps users that have no notifications, and COUNT over NotificationType
            // counts only matched rows. So a user with no UserNotification rows gets NotifyCount
            // 0, and one with three rows gets 3. The query has no placeholders, hence the argument
            // count 0.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                    "SELECT u.Id, u.GUID,u.isSignIn,u.FullName,u.Gender,u.Section,COUNT(un.NotificationType) AS NotifyCount FROM User u LEFT JOIN UserNotification un ON u.GUID = un.UserId GROUP BY u.Id, u.GUID,u.isSignIn,u.FullName,u.Gender,u.Section", 0);
            // Both tables the query reads are tracked, so a change to either reruns
            // UserListCallable; observing with this fragment as owner ties the updates to its
            // lifecycle.
            userDao.database.getInvalidationTracker().createLiveData(new String[]{"User", "UserNotification"}, false, new UserListCallable(userDao, query)).observe(this, new AccountObserver(this));
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opened only to create std_mng.db if absent, and closed at once. This and the session
        // lookup run before onViewCreated, so the session is ready when AccountObserver later
        // saves a signed-in user.
        getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null).close();
        this.session = SessionManager.getInstance(getActivity());
    }
}
