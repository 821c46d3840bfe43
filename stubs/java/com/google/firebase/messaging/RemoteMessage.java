// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): one
// delivered message, read from the extras of the delivery intent as FCM lays them out: "from",
// the data pairs, and "gcm.notification.title"/"gcm.notification.body" for a notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    public static final String KEY_FROM = "from";
    public static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    /** The data pairs: every string extra except "from" and the reserved google./gcm. keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !KEY_FROM.equals(key)
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_NOTIFICATION_TITLE) && !bundle.containsKey(KEY_NOTIFICATION_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_NOTIFICATION_BODY));
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
