package app.content;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.google.android.material.snackbar.Snackbar;

public final class AdviceRefreshListener implements SwipeRefreshLayout.f_2, l1.p_2.a_2 {
    public final AdviceFragment owner;

    @Override
    public final void b() {
        AdviceFragment adviceFragment = this.owner;
        if (adviceFragment.connectivity.isConnected()) {
            adviceFragment.fetchAdvice();
        } else {
            Toast.makeText(adviceFragment.f().getApplicationContext(), R.string.no_net, 0).show();
            adviceFragment.loadAdviceFromDb();
        }
    }

    @Override
    public final void c(l1.t_2 volleyError) {
        int i = AdviceFragment.DEFAULT_FLAG;
        AdviceFragment adviceFragment = this.owner;
        adviceFragment.loadAdviceFromDb();
        if (adviceFragment.progressDialog.isShowing()) {
            adviceFragment.progressDialog.dismiss();
        }
        View view;
        int message;
        if (!(volleyError instanceof l1.s_2) && !(volleyError instanceof l1.m) && !(volleyError instanceof l1.k_2)) {
            if (!(volleyError instanceof l1.r_2)) {
                boolean isAuthError = volleyError instanceof l1.a_2;
            }
            view = adviceFragment.adviceView;
            message = R.string.error;
        } else {
            view = adviceFragment.adviceView;
            message = R.string.no_net;
        }
        Snackbar.h(view, message);
    }

    public AdviceRefreshListener(AdviceFragment adviceFragment) {
        super();
        this.owner = adviceFragment;
    }
}
