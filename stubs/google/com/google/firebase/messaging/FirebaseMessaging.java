// Stand-in for Firebase's FirebaseMessaging: keeps the subscribed topics in memory, nothing goes to a server.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instancia = new FirebaseMessaging();

    private final Set<String> temas = new LinkedHashSet<>();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return instancia;
    }

    /**
     * This stub only records the topic, while Firebase returns a Task and subscribes through its
     * servers.
     */
    public void subscribeToTopic(String topic) {
        temas.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        temas.remove(topic);
    }

    // Test hook: the live set of subscribed topics (tests may clear() it between runs).
    public Set<String> getSubscribedTopics() {
        return temas;
    }
}
