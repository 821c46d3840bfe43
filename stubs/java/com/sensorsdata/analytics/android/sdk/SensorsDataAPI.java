/*
 * Stand-in for the analytics SDK's SensorsDataAPI (the app's analytics.SensorsTracker and
 * app.track.EventTracker send through it). Nothing leaves the device: events, profile
 * properties and the login id are kept in memory, where tests can read them.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {

    /** One tracked event: its name and its properties (super properties merged in). */
    public static final class TrackedEvent {
        public final String name;
        public final JSONObject properties;

        TrackedEvent(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<TrackedEvent> events = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;
    private String loginId;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        // Only super, dynamic and given properties go in; the real SDK also adds its preset $
        // properties such as device and time.
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        if (dynamicSuperProperties != null) {
            merge(all, dynamicSuperProperties.getDynamicSuperProperties());
        }
        merge(all, properties);
        events.add(new TrackedEvent(eventName, all));
    }

    public synchronized void profileSet(JSONObject properties) {
        merge(profile, properties);
    }

    /** Sets only the properties the profile does not have yet. */
    public synchronized void profileSetOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!profile.has(key)) {
                try {
                    profile.put(key, properties.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties provider) {
        dynamicSuperProperties = provider;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    /** What has been tracked so far, oldest first. */
    public synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized JSONObject getProfile() {
        try {
            return new JSONObject(profile.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
