package app.content;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmedex.almedan.R;
import com.google.android.material.snackbar.Snackbar;

public final class MassageRefreshHandler implements SwipeRefreshLayout.f_2, l1.p_2.a_2
{
    public final MassageFragment fragment;
    
    public MassageRefreshHandler(final MassageFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void c(final l1.t_2 volleyError) {
        this.fragment.loadFromDatabase();
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        View view2;
        int n2;
        if (!(volleyError instanceof l1.s_2) && !(volleyError instanceof l1.m) && !(volleyError instanceof l1.k_2)) {
            if (!(volleyError instanceof l1.r_2) && volleyError instanceof l1.a_2) {}
            final View view = this.fragment.fragmentView;
            final int n = R.string.error;
            view2 = view;
            n2 = n;
        }
        else {
            view2 = this.fragment.fragmentView;
            n2 = R.string.no_net;
        }
        Snackbar.h(view2, n2).i();
    }
    
    @Override
    public final void b() {
        if (this.fragment.networkMonitor.isConnected()) {
            this.fragment.loadFromServer();
        }
        else {
            Toast.makeText(this.fragment.f().getApplicationContext(), this.fragment.p(R.string.no_net), 0).show();
            this.fragment.loadFromDatabase();
        }
    }
}
