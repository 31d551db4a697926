package app.content;

import android.content.Intent;
import android.widget.Toast;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import adapter.NotificationAdapter;
import app.user.UserDao;
import app.user.UserDao_Impl;
import model.UserEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountObserver implements l1.p_2.b_2, androidx.lifecycle.o_2 {
    public final AccountFragment fragment;

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        int i = AccountFragment.DEFAULT_FLAG;
        AccountFragment accountFragment = this.fragment;
        if (accountFragment.progressDialog.isShowing()) {
            accountFragment.progressDialog.dismiss();
        }
        Toast makeText;
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (!jsonObject.getBoolean("status")) {
                makeText = Toast.makeText(accountFragment.f(), R.string.err_name_pass, 0);
                makeText.show();
                return;
            }
            JSONArray jSONArray = new JSONArray(jsonObject.getString("data"));
            try {
                UserEntity userEntity = new UserEntity(null, jSONArray.getJSONObject(0).getString("FullName"), jSONArray.getJSONObject(0).getString("GUID"), jSONArray.getJSONObject(0).getString("Gender"), null, Boolean.TRUE);
                // Sign out all stored users, then insert the new user inside a transaction
                AppDatabase.Companion companion = AppDatabase.Companion;
                ((UserDao_Impl) companion.getInstance(accountFragment.f()).userDao()).signOutAll();
                UserDao userDao = companion.getInstance(accountFragment.f()).userDao();
                UserEntity[] users = {userEntity};
                UserDao_Impl userDaoImpl = (UserDao_Impl) userDao;
                y0.g_2 database = userDaoImpl.database;
                database.b();
                database.c();
                try {
                    userDaoImpl.insertionAdapter.e(users);
                    database.h();
                } finally {
                    database.f();
                }
                accountFragment.session.saveUser(userEntity);
                accountFragment.V(new Intent(accountFragment.f(), StartActivity.class));
            } catch (Exception e) {
                makeText = Toast.makeText(accountFragment.h(), e.getMessage(), 0);
                makeText.show();
            }
        } catch (JSONException e) {
            Toast.makeText(accountFragment.f(), R.string.err_name_pass, 0).show();
        }
    }

    @Override
    public final void b(Object obj) {
        List list = (List) obj;
        int i = AccountFragment.DEFAULT_FLAG;
        AccountFragment accountFragment = this.fragment;
        NetworkErrorHandler networkErrorHandler = new NetworkErrorHandler(accountFragment);
        NotificationAdapter notificationAdapter = new NotificationAdapter(list, networkErrorHandler);
        accountFragment.recyclerView.setAdapter(notificationAdapter);
    }

    public AccountObserver(AccountFragment accountFragment) {
        super();
        this.fragment = accountFragment;
    }
}
