package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import app.screens.MultiActionClickListener;
import app.user.NetworkChecker;
import app.user.UserDao_Impl;
import app.user.UserListCallable;
import dialog.LoadingDialog;
import session.SessionManager;

public class AccountFragment extends androidx.fragment.app.n_2 {
    public static final int DEFAULT_FLAG = 0;
    public EditText passwordField;
    public EditText usernameField;
    public NetworkChecker networkChecker;

    public RecyclerView recyclerView;
    public LoadingDialog progressDialog;
    public SessionManager session;
    public Button signInButton;

    @Override
    public final View v(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public final void H(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        f();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        this.signInButton = (Button) view.findViewById(R.id.sign_in_button);
        this.passwordField = (EditText) view.findViewById(R.id.password);
        this.usernameField = (EditText) view.findViewById(R.id.username);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        this.networkChecker = NetworkChecker.from(f());
        androidx.fragment.app.q_2 f = f();
        String p = p(R.string.please_wait);
        this.progressDialog = new LoadingDialog(f, p);
        this.progressDialog.setCancelable(false);
        this.signInButton.setOnClickListener(new MultiActionClickListener(4, this));
        try {
            UserDao_Impl userDao = (UserDao_Impl) AppDatabase.Companion.getInstance(h()).userDao();
            y0.i_2 query = y0.i_2.a(0,
                    "SELECT u.Id, u.GUID,u.isSignIn,u.FullName,u.Gender,u.Section,COUNT(un.NotificationType) AS NotifyCount FROM User u LEFT JOIN UserNotification un ON u.GUID = un.UserId GROUP BY u.Id, u.GUID,u.isSignIn,u.FullName,u.Gender,u.Section");
            userDao.database.e.b(new String[]{"User", "UserNotification"}, new UserListCallable(userDao, query)).d(this, new AccountObserver(this));
        } catch (Exception unused) {
        }
    }

    @Override
    public final void u(Bundle bundle) {
        super.u(bundle);
        f().openOrCreateDatabase("std_mng.db", 0, null);
        this.session = SessionManager.from(f());
    }
}
