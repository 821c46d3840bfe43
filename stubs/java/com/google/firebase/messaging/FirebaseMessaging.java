// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging). There
// is no FCM connection: the token is the one last handed to the app's messaging service (see
// FirebaseMessagingService), and topic subscriptions are only remembered.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private volatile String token;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Fails while no token has been delivered. */
    public Task<String> getToken() {
        String current = token;
        if (current == null) {
            return Tasks.forException(new IllegalStateException("No FCM token has been delivered"));
        }
        return Tasks.forResult(current);
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    void setToken(String token) {
        this.token = token;
    }
}
