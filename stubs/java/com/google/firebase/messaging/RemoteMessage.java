// Stand-in for the push-messaging library's RemoteMessage: one pushed message with its data map.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /** Builds a message carrying the given data (stand-in constructor for tests and the service). */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
