// Stand-in for Firebase's RemoteMessage: a data message built from a map by the host or tests.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * This stub is built from a map, while Firebase's public constructor takes a Bundle.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data != null ? data : new HashMap<String, String>();
    }

    public Map<String, String> getData() {
        return data;
    }
}
