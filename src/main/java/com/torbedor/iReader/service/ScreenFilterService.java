/*
 * Keeps an eye-protection overlay, a ScreenFilterView, on screen and moves it with screen and app
 * state. start builds the overlay or refreshes its color, intensity and dim from the read config.
 * sendCommand's extras route to showFilter or hideIfBackground and may force a hide. A receiver
 * registered in onCreate hides the overlay on screen off and re-adds it on unlock when this app's
 * task is on top. onDestroy removes the overlay and unregisters the receiver.
 */
package com.torbedor.iReader.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torbedor.iReader.View.box.ScreenFilterView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.util.List;

public class ScreenFilterService extends Service {

    public static final String EXTRA_UPDATE = "update";
    public static final String EXTRA_FORCE_HIDE = "forceHide";
    /**
     * Guards unregisterReceiver in onDestroy; it stays false when onCreate stops early, so a
     * service that never registered does not unregister.
     */
    public boolean registered = false;

    public ScreenFitlerReceiver receiver;
    public ScreenFilterView filterView;
    public KeyguardManager keyguardManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Without a current activity the service stops itself before creating the receiver or the
        // keyguard manager.
        if (APP.getCurrActivity() == null) {
            stopSelf();
            return;
        }
        receiver = new ScreenFitlerReceiver();
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, intentFilter);
        registered = true;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // sendCommand always puts both extras, so its intents take this branch; start sends
            // neither and falls through to build or refresh the overlay.
            if (intent != null && (intent.hasExtra(EXTRA_UPDATE) || intent.hasExtra(EXTRA_FORCE_HIDE))) {
                if (intent.getBooleanExtra(EXTRA_UPDATE, false)) {
                    showFilter();
                } else {
                    hideIfBackground();
                }
                // The forced hide runs after the show or hide choice, so with update and forceHide
                // both true the overlay ends hidden.
                if (filterView != null && intent.getBooleanExtra(EXTRA_FORCE_HIDE, false)) {
                    filterView.hide();
                }
                return super.onStartCommand(intent, flags, startId);
            }

            // The first plain start creates and attaches the overlay; later ones only push the
            // current config values into it.
            if (filterView == null) {
                filterView = new ScreenFilterView(getApplicationContext(),
                        ConfigMgr.getInstance().getReadConfig().mProtectEyesColor,
                        ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity,
                        ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
                filterView.addToWindow();
            } else {
                filterView.updateFilter(ConfigMgr.getInstance().getReadConfig().mProtectEyesColor,
                        ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity,
                        ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
            }
        } catch (Exception | Error e) {
            // Any failure, Errors included, is printed and the default start result is still
            // returned.
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void hideIfBackground() {

        // An overlay that exists but is hidden needs no work; with no overlay the code goes on,
        // but the hide test below requires one, so nothing happens.
        if (filterView != null && !filterView.isShowing())
            return;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = null;
        if (am != null)
            componentName = am.getRunningTasks(1).get(0).baseActivity;
        if (componentName != null) {
            String pkgName = componentName.getPackageName();
            // Hides when the front task belongs to another package, this process is not
            // foreground, or the keyguard restricts input.
            if (filterView != null && filterView.isShowing() && (!pkgName.equals(getPackageName()) || !isAppForeground() || keyguardManager.inKeyguardRestrictedInputMode())) {
                filterView.hide();
            }
        }

    }

    private void showFilter() {
        if (filterView != null && filterView.isShowing())
            return;

        // No overlay is shown or created while the keyguard restricts input.
        if(keyguardManager.inKeyguardRestrictedInputMode())
            return;

        // A new overlay is added whatever mProtectEyes says, while an existing hidden one is shown
        // only when mProtectEyes is on.
        if (filterView == null) {
            filterView = new ScreenFilterView(getApplicationContext(),
                    ConfigMgr.getInstance().getReadConfig().mProtectEyesColor,
                    ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity,
                    ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
            filterView.addToWindow();
        } else if (!filterView.isShowing())
            if (ConfigMgr.getInstance().getReadConfig().mProtectEyes)
                filterView.show();
    }

    public boolean isAppForeground() {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) IreaderApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list != null && !list.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo process : list) {
                    if (process.pid == myPid) {
                        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        }
        // With no ActivityManager or no matching process record, the app counts as foreground.
        return true;
    }

    @Override
    public void onDestroy() {
        // The overlay is removed and its reference dropped only while isShown is true.
        if (filterView != null && filterView.isShown()) {
            filterView.removeFromWindow();
            filterView = null;
        }
        if (registered) {
            unregisterReceiver(receiver);
            registered = false;
        }
        super.onDestroy();
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ScreenFilterService.class);
        context.stopService(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenFilterService.class);
        context.startService(intent);
    }

    public static void startFilter(Context context, boolean update) {
        sendCommand(context, update, false);
    }

    public static void sendCommand(Context context, boolean update, boolean forceHide) {
        // Nothing is sent while eye protection is off, so commands cannot start the service then;
        // start has no such check.
        if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            Intent intent = new Intent(context, ScreenFilterService.class);
            intent.putExtra(EXTRA_UPDATE, update);
            intent.putExtra(EXTRA_FORCE_HIDE, forceHide);
            try {
                // A start failure is caught and printed so callers are not interrupted.
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ScreenFitlerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen off hides a shown overlay but keeps the object, so the unlock branch can
                // bring it back.
                if (getFilterView(ScreenFilterService.this) != null && getFilterView(ScreenFilterService.this).isShown())
                    getFilterView(ScreenFilterService.this).hide();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // On unlock a shown overlay is left alone; otherwise it is re-added only when the
                // top task's base activity is in this app's package.
                if (getFilterView(ScreenFilterService.this) != null && getFilterView(ScreenFilterService.this).isShown())
                    return;
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                try {
                    ComponentName componentName = null;
                    if (am != null)
                        componentName = am.getRunningTasks(1).get(0).baseActivity;
                    if (componentName != null) {
                        String pkgName = componentName.getPackageName();
                        if (pkgName.equals(getPackageName())) {
                            if (getFilterView(ScreenFilterService.this) != null && !getFilterView(ScreenFilterService.this).isShown())
                                getFilterView(ScreenFilterService.this).addToWindow();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static accessor the receiver uses to reach the outer service's overlay.
     */
    public static ScreenFilterView getFilterView(ScreenFilterService screenFilterService) {
        return screenFilterService.filterView;
    }

}
