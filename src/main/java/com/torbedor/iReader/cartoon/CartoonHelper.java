package com.torbedor.iReader.cartoon;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Comic reading state shared by the downloader, the comic reader and its page-style window.
 * <p>
 * A comic's style is a set of page-mode flags: {@link #MODE_PAGE} (1, horizontal pages fitted to
 * the screen), {@link #MODE_SCROLL} (2, one vertical strip) and {@link #MODE_PAGE_FULL} (4,
 * horizontal pages in full width). The user's chosen mode is kept; {@link #getPageMode(int)}
 * returns it when the comic allows it, otherwise the first mode the comic allows.
 * <p>
 * Trial mode is set before a comic is opened for a trial read (no saved progress, from a given
 * chapter); the reader takes it once with {@link #takeTrialMode()}.
 */
public class CartoonHelper {

    public static final int MODE_PAGE = 1;
    public static final int MODE_SCROLL = 2;
    public static final int MODE_PAGE_FULL = 4;

    private static final String PREFS = "cartoon_settings";
    private static final String KEY_PAGE_MODE = "page_mode";

    private static volatile boolean trialMode;

    private CartoonHelper() {
    }

    public static void setTrialMode(boolean trial) {
        trialMode = trial;
    }

    public static boolean isTrialMode() {
        return trialMode;
    }

    /**
     * The trial flag, cleared by the call.
     */
    public static boolean takeTrialMode() {
        boolean trial = trialMode;
        trialMode = false;
        return trial;
    }

    public static boolean hasFlag(int style, int flag) {
        return (style & flag) == flag && flag != 0;
    }

    public static int getPageMode(int style) {
        int chosen = getChosenPageMode();
        if (hasFlag(style, chosen)) {
            return chosen;
        }
        if (hasFlag(style, MODE_SCROLL)) {
            return MODE_SCROLL;
        }
        if (hasFlag(style, MODE_PAGE)) {
            return MODE_PAGE;
        }
        if (hasFlag(style, MODE_PAGE_FULL)) {
            return MODE_PAGE_FULL;
        }
        return MODE_SCROLL;
    }

    public static int getChosenPageMode() {
        return prefs().getInt(KEY_PAGE_MODE, MODE_SCROLL);
    }

    public static void setPageMode(int mode) {
        prefs().edit().putInt(KEY_PAGE_MODE, mode).apply();
    }

    private static SharedPreferences prefs() {
        return APP.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
