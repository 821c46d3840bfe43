package app.lifecycle;

import app.track.EventTracker;

/**
 * App lifecycle hooks for analytics: the quit event when the user exits the app.
 */
public class LifecycleHelper {

    public static void onExit() {
        EventTracker.trackAppQuit("exit");
    }
}
