// Stand-in for the view-exposure statistics library's builder (com.wh.stat). start() makes the
// built configuration the app's StatConfig.
package com.wh.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class StatBuilder {

    private final StatConfig config = new StatConfig();

    public StatBuilder(Context context) {
    }

    public StatBuilder markViewId(int id) {
        config.markViewId = id;
        return this;
    }

    public StatBuilder interval(long ms) {
        config.interval = ms;
        return this;
    }

    public StatBuilder position(int percent) {
        config.position = percent;
        return this;
    }

    public StatBuilder enableLogging(boolean enable) {
        config.logging = enable;
        return this;
    }

    public StatBuilder enableTracking(boolean enable) {
        config.tracking = enable;
        return this;
    }

    public StatBuilder enableRepeatCheck(boolean enable) {
        config.repeatCheck = enable;
        return this;
    }

    public StatBuilder targetActivity(List<String> activities) {
        config.excludedActivities = new ArrayList<>(activities);
        return this;
    }

    public StatBuilder packageName(String packageName) {
        config.packageName = packageName;
        return this;
    }

    public StatBuilder onVisibilityChanged(StatConfig.VisibilityListener listener) {
        config.visibilityListener = listener;
        return this;
    }

    public StatBuilder onExposed(StatConfig.ExposureListener listener) {
        config.exposureListener = listener;
        return this;
    }

    public void start() {
        StatConfig.setInstance(config);
    }
}
