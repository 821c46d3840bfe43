// Stand-in for the AppsFlyer attribution SDK (com.appsflyer). Nothing leaves the device: tracked
// events (the last MAX_EVENTS) and the uninstall token are kept in memory so they can be read
// back.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {

    public static final int MAX_EVENTS = 100;

    /** One tracked event: its name and values (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final LinkedList<Event> events = new LinkedList<>();
    private String uninstallToken;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)));
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
        this.uninstallToken = token;
    }

    public synchronized List<Event> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized String getUninstallToken() {
        return uninstallToken;
    }
}
