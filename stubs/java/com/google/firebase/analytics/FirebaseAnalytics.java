// Stand-in for Firebase Analytics (com.google.firebase.analytics). Nothing leaves the device: the
// events and user properties the app logs are kept in memory (the last MAX_EVENTS events) so they
// can be read back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    public static final int MAX_EVENTS = 100;

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String VALUE = "value";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";

        private Param() {
        }
    }

    /** One logged event: its name and parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final LinkedList<Event> events = new LinkedList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // No name or parameter checks, unlike Firebase, which rejects invalid ones; the bundle is
        // copied.
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized void setUserProperty(String name, String value) {
        // A null value is kept, not cleared as in Firebase.
        userProperties.put(name, value);
    }

    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
