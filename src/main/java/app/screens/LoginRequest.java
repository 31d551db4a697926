/*
 * Sends a login as a Volley string request with method 1, which is POST in Volley, carrying the
 * username and password as form fields; Volley calls getParams when it builds the request body.
 */
package app.screens;

import java.util.HashMap;
import com.android.volley.toolbox.StringRequest;
import java.util.Map;

public final class LoginRequest extends StringRequest {
    public final String password;
    public final String username;

    public LoginRequest(String url, ResponseHandler listener, SyncResponseHandler errorListener, String userName, String pass) {
        super(1, url, listener, errorListener);
        this.username = userName;
        this.password = pass;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("username", this.username);
        params.put("password", this.password);
        return params;
    }
}
