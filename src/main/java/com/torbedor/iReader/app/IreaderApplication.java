package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbedor.iReader.crashcollect.CrashHandler;

import app.stat.StatLayoutInstaller;
import app.track.EventTracker;
import app.track.ExposureTracker;

/**
 * The application. It holds the main-thread handler, counts the started activities and sets up
 * what APP needs before any activity runs: the app context, the session id and the network
 * receiver, the analytics' public properties and the exposure tracker (each activity gets the
 * exposure overlay), and it installs the crash handler. The heavy init (APP.initApp) is left to the
 * launcher activity.
 */
public class IreaderApplication extends Application {

    /**
     * Set by ScreenFilterReceiver registration in APP.initAppData and unregistered in APP.exitApp.
     */
    public BroadcastReceiver screenFilterReceiver;

    /**
     * Number of activities between onStart and onStop. 0 means the app is in the background.
     */
    public int activityCount;

    /**
     * True once the ad configuration has been loaded (AdConfigLoader.load).
     */
    public static volatile boolean adConfigLoaded;

    private static IreaderApplication instance;

    private Handler handler;
    private FirebaseAnalytics firebaseAnalytics;

    public static IreaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        CrashHandler.getInstance().init(this, false);
        APP.setAppContext(this);
        APP.createSessionId();
        APP.registerNetworkReceiver();
        EventTracker.registerPublicProvider();
        ExposureTracker.Companion.createTracker(this);
        registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /**
     * A handler on the main looper, for posting work to the UI thread from anywhere.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * The host context whose resources and class loader plugin pages use.
     */
    public Context getCustomContext() {
        return this;
    }

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    /**
     * Counts started activities and gives every resumed screen that is not one of the app's base
     * activities its eye-protection filter command; each created screen gets the exposure overlay.
     */
    private class ActivityCounter implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                handler.post(() -> StatLayoutInstaller.addStatLayout(activity));
            }
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            StatLayoutInstaller.addStatLayout(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            APP.showScreenFilter(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activityCount > 0) {
                activityCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
