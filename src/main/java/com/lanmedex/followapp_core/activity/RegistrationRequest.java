/*
 * Volley request that posts a registration id together with the GUID of the owning activity's
 * session; the listener receives the response and the ErrorHandler receives failures.
 */
package com.lanmedex.followapp_core.activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Response;

import app.screens.ErrorHandler;

public final class RegistrationRequest extends StringRequest {
    public final StartActivity activity;
    public final String regId;

    public RegistrationRequest(StartActivity activity, String url, Response.Listener<String> listener, ErrorHandler error, String regId) {
        // Method 1 is POST in Volley's Request.Method numbering, so the map from getParams becomes
        // the form-encoded body.
        super(1, url, listener, error);
        this.activity = activity;
        this.regId = regId;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> regMap = new HashMap<>();
        regMap.put("RegID", regId);
        regMap.put("GUID", activity.session.getGuid());
        return regMap;
    }
}
