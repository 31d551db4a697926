// Stand-in for the push-messaging library's FirebaseMessaging token call (the real one needs the
// phone's push service): the token is made on this machine, once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = "local-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** An already successful task holding this process's token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
