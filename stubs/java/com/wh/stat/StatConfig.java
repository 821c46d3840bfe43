// Stand-in for the view-exposure statistics library's configuration (com.wh.stat). One
// configuration for the whole app, made by StatBuilder.start(); StatLayout reads it.
package com.wh.stat;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatConfig {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface ExposureListener {
        void onExposed(ArrayList<View> displayViews);
    }

    private static volatile StatConfig instance = new StatConfig();

    /** Tag key that marks a view for exposure tracking. */
    public int markViewId;
    /** Quiet time in ms after a layout or scroll change before visible views are reported. */
    public long interval;
    /** Share of a view, in percent, that must be on screen for it to count as shown. */
    public int position;
    public boolean logging;
    public boolean tracking;
    public boolean repeatCheck;
    /** Activities that are never tracked (given by class name). */
    public List<String> excludedActivities = Collections.emptyList();
    /** Only activities whose class name starts with this are tracked; null tracks all. */
    public String packageName;
    public VisibilityListener visibilityListener;
    public ExposureListener exposureListener;

    public static StatConfig getInstance() {
        return instance;
    }

    static void setInstance(StatConfig config) {
        instance = config;
    }

    public boolean isStatEnabled(Activity activity) {
        if (!tracking || activity == null) {
            return false;
        }
        String name = activity.getClass().getName();
        if (excludedActivities.contains(name)) {
            return false;
        }
        return packageName == null || name.startsWith(packageName);
    }
}
