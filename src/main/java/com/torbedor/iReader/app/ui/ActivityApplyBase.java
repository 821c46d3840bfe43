package com.torbedor.iReader.app.ui;

import android.content.res.Configuration;
import android.os.Handler;

/**
 * Base of the reading screen: an ActivityBase that also tells the reader which way the screen
 * stands and hands out its main-thread handler.
 */
public class ActivityApplyBase extends ActivityBase {

    public Handler getMainHandler() {
        return mHandler;
    }

    public boolean isScreenPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
