package com.torbedor.iReader.theme;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Night mode of the app's screens: with night mode on (the general config's mEnableNight) a
 * view is drawn dimmed. With autoNightEnabled the mode follows the clock: on from 22:00, off
 * from 06:00. Any manual night switch turns the automatic mode off.
 */
public class NightThemeManager {

    public static final int NIGHT_START_HOUR = 22;
    public static final int NIGHT_END_HOUR = 6;

    /** The night mode follows the clock. */
    public static boolean autoNightEnabled;

    private static final float NIGHT_BRIGHTNESS = 0.6f;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> sAutoActivity = new WeakReference<>(null);

    private static final Runnable AUTO_SWITCH = new Runnable() {
        @Override
        public void run() {
            Activity activity = sAutoActivity.get();
            if (!autoNightEnabled) {
                return;
            }
            applyClock();
            if (activity != null && !activity.isFinishing()) {
                applyTheme(activity);
            }
            scheduleNextSwitch();
        }
    };

    /** Whether the clock is in the night hours. */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
    }

    /**
     * Lets the night mode follow the clock: sets it for the current hour, draws the activity
     * accordingly and switches again at the next boundary.
     */
    public static void startAutoNight(Activity activity) {
        autoNightEnabled = true;
        sAutoActivity = new WeakReference<>(activity);
        HANDLER.removeCallbacks(AUTO_SWITCH);
        applyClock();
        applyTheme(activity);
        scheduleNextSwitch();
    }

    /** Draws the activity again in the current mode. */
    public static void refreshTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void applyTheme(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            applyTheme(activity.getWindow().getDecorView());
        }
    }

    /** Dims the view (and what it holds) in night mode, and draws it normally otherwise. */
    public static void applyTheme(View view) {
        if (view == null) {
            return;
        }
        if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            ColorMatrix dim = new ColorMatrix();
            dim.setScale(NIGHT_BRIGHTNESS, NIGHT_BRIGHTNESS, NIGHT_BRIGHTNESS, 1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(dim));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    private static void applyClock() {
        boolean night = isNightTime();
        if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight != night) {
            new ConfigChanger().enableNightMode(night, false, true);
        }
    }

    private static void scheduleNextSwitch() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= NIGHT_START_HOUR) {
            next.add(Calendar.DAY_OF_YEAR, 1);
            next.set(Calendar.HOUR_OF_DAY, NIGHT_END_HOUR);
        } else if (hour < NIGHT_END_HOUR) {
            next.set(Calendar.HOUR_OF_DAY, NIGHT_END_HOUR);
        } else {
            next.set(Calendar.HOUR_OF_DAY, NIGHT_START_HOUR);
        }
        HANDLER.postDelayed(AUTO_SWITCH, next.getTimeInMillis() - now.getTimeInMillis());
    }
}
