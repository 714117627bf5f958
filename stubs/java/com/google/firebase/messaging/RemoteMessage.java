// Stand-in for the Firebase Cloud Messaging class com.google.firebase.messaging.RemoteMessage.
// This is NOT the real Firebase SDK: it is a small replacement written for this project.
//
// A test builds a message with new RemoteMessage(from, data); data is copied, a null map gives
// an empty data payload.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The sender, e.g. "/topics/deeplink"; may be null. */
    public String getFrom() {
        return from;
    }

    /** The data payload; never null, not modifiable. */
    public Map<String, String> getData() {
        return data;
    }
}
