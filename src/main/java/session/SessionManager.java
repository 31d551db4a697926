package session;

import android.content.Context;
import android.content.SharedPreferences;

import entity.User;

/**
 * The signed-in account and the chosen language, kept in the app's shared preferences.
 * getGuid() and getUserId() both name the signed-in account by its GUID.
 */
public class SessionManager {

    public final Context context;
    public final SharedPreferences preferences;

    public SessionManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(context.getApplicationContext());
    }

    public static SessionManager create(Context context) {
        return getInstance(context);
    }

    public static SessionManager from(Context context) {
        return getInstance(context);
    }

    /** Stores the account that is signed in now; null (no such account) leaves the session as it is. */
    public final void saveUser(User user) {
        if (user == null) return;
        preferences.edit()
                .putString("guid", user.guid)
                .putString("name", user.fullName)
                .putString("gender", user.gender)
                .putString("section", user.section)
                .apply();
    }

    public final String getGuid() {
        return preferences.getString("guid", "");
    }

    public final String getUserId() {
        return getGuid();
    }

    public final String getFullName() {
        return preferences.getString("name", "");
    }

    /** The app's language code, read by AppController at start. */
    public final String getDeviceId() {
        return preferences.getString("lang", "en");
    }

    public final void setLanguage(String language) {
        preferences.edit().putString("lang", language).apply();
    }
}
