package com.torbedor.iReader.tools;

import android.util.Log;

import com.torbedor.iReader.app.APP;

/**
 * The app's log. Errors always go out; info and debug lines only on a debuggable build, which
 * init() decides once the application context exists.
 */
public class LOG {

    private static final String TAG = "iReader";

    private static boolean sEnabled = true;

    public static void init() {
        sEnabled = Util.isApkDebugable(APP.getAppContext());
    }

    public static void I(String tag, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void D(String msg) {
        if (sEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (sEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        if (sEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
