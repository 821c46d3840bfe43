package appmonitor;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import analytics.EventParams;

/**
 * Reports apps that were installed or removed on the device while the app runs.
 */
public final class PackageMonitor {

    public static final String EVENT_PACKAGE = "package_change";

    private PackageMonitor() {
    }

    public static void onPackageAdded(String packageName) {
        BEvent.umEvent(EVENT_PACKAGE, EventParams.of("action", "added", "package", packageName));
    }

    public static void onPackageRemoved(String packageName) {
        BEvent.umEvent(EVENT_PACKAGE, EventParams.of("action", "removed", "package", packageName));
    }
}
