package com.lanmedex.followapp_core.activity;

import java.util.HashMap;
import java.util.Map;

import m1.i_2;

import o6.a_2;

import app.screens.ErrorHandler;

public final class RegistrationRequest extends i_2 {
    public final StartActivity activity;
    public final String regId;

    public RegistrationRequest(StartActivity activity, String url, a_2 listener, ErrorHandler error, String regId) {
        super(1, url, listener, error);
        this.activity = activity;
        this.regId = regId;
    }

    @Override
    public final Map<String, String> j() {
        HashMap<String, String> regMap = new HashMap<>();
        regMap.put("RegID", regId);
        regMap.put("GUID", activity.session.getGuid());
        return regMap;
    }
}
