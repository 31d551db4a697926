/*
 * Serves AccountFragment in two roles. As the Volley listener for the login request, it turns a
 * successful reply into a signed-in user stored in Room and in SessionManager, then opens
 * StartActivity. As the LiveData observer, it rebuilds the user list adapter on each query result.
 */
package app.content;

import android.content.Intent;
import android.widget.Toast;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.activity.StartActivity;
import com.lanmedex.followapp_core.adapter.AppDatabase;

import adapter.NotificationAdapter;
import app.user.UserDao;
import androidx.room.RoomDatabase;
import entity.User;

import com.android.volley.Response;

import androidx.lifecycle.Observer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountObserver implements Response.Listener, Observer {
    public final AccountFragment fragment;

    @Override
    public final void onResponse(Object obj) {
        // Expects a JSON object with a boolean status and a data field holding an array of user
        // records that carry FullName, GUID and Gender.
        String str = (String) obj;
        int i = AccountFragment.DEFAULT_FLAG;
        AccountFragment accountFragment = this.fragment;
        // Dismissed before parsing, so the dialog closes on every outcome, a rejected login
        // included.
        if (accountFragment.progressDialog.isShowing()) {
            accountFragment.progressDialog.dismiss();
        }
        Toast makeText;
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (!jsonObject.getBoolean("status")) {
                makeText = Toast.makeText(accountFragment.getActivity(), R.string.err_name_pass, Toast.LENGTH_SHORT);
                makeText.show();
                return;
            }
            // Read as a string and parsed again, so data may arrive either as an array or as text
            // holding one.
            JSONArray jSONArray = new JSONArray(jsonObject.getString("data"));
            try {
                // Only the first array element is used. An empty array or a missing key throws
                // here and is reported by the inner catch with the exception's message, not with
                // err_name_pass.
                User userEntity = new User(null, jSONArray.getJSONObject(0).getString("FullName"), jSONArray.getJSONObject(0).getString("GUID"), jSONArray.getJSONObject(0).getString("Gender"), null, Boolean.TRUE);
                // Sign out all stored users, then insert the new user inside a transaction
                AppDatabase.Companion companion = AppDatabase.Companion;
                companion.getInstance(accountFragment.getActivity()).userDao().signOutAll();
                UserDao userDao = companion.getInstance(accountFragment.getActivity()).userDao();
                RoomDatabase database = userDao.database;
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    userDao.insertAdapter.insert(userEntity);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Reached only after the insert commits, so a database failure skips both the
                // session update and the navigation.
                accountFragment.session.saveUser(userEntity);
                accountFragment.startActivity(new Intent(accountFragment.getActivity(), StartActivity.class));
            } catch (Exception e) {
                // Catches JSON and database failures that happen after status passed; only
                // failures in the outer parsing steps fall through to the err_name_pass message
                // below.
                makeText = Toast.makeText(accountFragment.getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                makeText.show();
            }
        } catch (JSONException e) {
            Toast.makeText(accountFragment.getActivity(), R.string.err_name_pass, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        int i = AccountFragment.DEFAULT_FLAG;
        AccountFragment accountFragment = this.fragment;
        // A fresh handler and adapter are built on every emission, so the list shows the latest
        // query result.
        NetworkErrorHandler networkErrorHandler = new NetworkErrorHandler(accountFragment);
        NotificationAdapter notificationAdapter = new NotificationAdapter(list, networkErrorHandler);
        accountFragment.recyclerView.setAdapter(notificationAdapter);
    }

    public AccountObserver(AccountFragment accountFragment) {
        super();
        this.fragment = accountFragment;
    }
}
