// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Cloud Messaging), written from the callers:
// keeps the subscribed topics in memory; no message ever arrives.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new TreeSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        checkTopic(topic);
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        checkTopic(topic);
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    private static void checkTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
    }
}
