package qe;

import android.content.res.Resources;

/**
 * Display facts the reader asks before laying out its window.
 */
public class RequestCallback {

    /**
     * Whether the built-in display has a cutout (a notch), as the system's display configuration
     * declares it.
     */
    public static boolean isNotchScreen() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        if (id == 0) {
            return false;
        }
        return system.getString(id).trim().length() > 0;
    }
}
