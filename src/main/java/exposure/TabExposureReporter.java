package exposure;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import analytics.EventParams;

/**
 * Reports that a home tab was shown. Tabs are numbered by their place in the full bottom bar:
 * 0 shelf, 1 store, 4 me.
 */
public final class TabExposureReporter {

    public static final String EVENT_TAB_EXPOSE = "tab_expose";

    private TabExposureReporter() {
    }

    public static void reportTab(int tab) {
        BEvent.umEvent(EVENT_TAB_EXPOSE, EventParams.of("tab", String.valueOf(tab)));
    }
}
