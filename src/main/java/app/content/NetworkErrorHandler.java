package app.content;

import android.widget.Toast;

import com.lanmedex.almedan.R;

import adapter.NotificationAdapter;

public final class NetworkErrorHandler implements l1.p_2.a_2, NotificationAdapter.NotificationCallback {
    public final AccountFragment fragment;

    @Override
    public final void c(l1.t_2 volleyError) {
        int i = AccountFragment.DEFAULT_FLAG;
        AccountFragment accountFragment = this.fragment;
        androidx.fragment.app.q_2 f;
        int message;
        if (!(volleyError instanceof l1.s_2) && !(volleyError instanceof l1.m) && !(volleyError instanceof l1.k_2)) {
            if (!(volleyError instanceof l1.r_2)) {
                boolean isAuthError = volleyError instanceof l1.a_2;
            }
            f = accountFragment.f();
            message = R.string.error;
        } else {
            f = accountFragment.f();
            message = R.string.no_net;
        }
        Toast makeText = Toast.makeText(f, message, 0);
        makeText.show();
        if (accountFragment.progressDialog.isShowing()) {
            accountFragment.progressDialog.dismiss();
        }
    }

    public NetworkErrorHandler(AccountFragment accountFragment) {
        super();
        this.fragment = accountFragment;
    }
}
