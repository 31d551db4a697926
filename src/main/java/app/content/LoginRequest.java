/*
 * Posts the login form. Method 1 is Volley's POST, replies go to AccountObserver, failures go to
 * NetworkErrorHandler, and getParams sends the stored username and password as form fields.
 */
package app.content;

import java.util.HashMap;
import com.android.volley.toolbox.StringRequest;
import java.util.Map;

public final class LoginRequest extends StringRequest {
    public final String username;
    public final String password;

    public LoginRequest(String str, AccountObserver accountObserver, NetworkErrorHandler networkErrorHandler, String str2, String str3) {
        super(1, str, accountObserver, networkErrorHandler);
        this.username = str2;
        this.password = str3;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", this.username);
        hashMap.put("password", this.password);
        return hashMap;
    }
}
