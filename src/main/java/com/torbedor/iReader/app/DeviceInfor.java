package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewConfiguration;

import com.torbedor.iReader.DB.SPHelper;

import java.util.UUID;

/**
 * Facts about the device: screen, network, model and identifiers.
 * <p>
 * Network types: -1 none, 1 a slow mobile network (2G/3G), 2 a fast mobile network (4G/5G),
 * 3 Wi-Fi or Ethernet.
 */
public class DeviceInfor {

    public static final String DEVICE_MODEL = Build.MODEL;

    private static final String KEY_DEVICE_ID = "device_uuid";

    /** The type last read from the system; Integer.MIN_VALUE until it is read. */
    private static volatile int sNetType = Integer.MIN_VALUE;

    public static int DisplayWidth() {
        return APP.getResources().getDisplayMetrics().widthPixels;
    }

    public static int DisplayHeight() {
        return APP.getResources().getDisplayMetrics().heightPixels;
    }

    public static float displayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The network type the app keeps; read from the system the first time. */
    public static int getNetType(Context context) {
        int type = sNetType;
        return type == Integer.MIN_VALUE ? getNetTypeImmediately(context) : type;
    }

    /** Reads the network type from the system now and keeps it. */
    public static int getNetTypeImmediately(Context context) {
        sNetType = readNetType(context);
        return sNetType;
    }

    @SuppressWarnings("deprecation")
    private static int readNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return 3;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 2;
                    default:
                        return 1;
                }
            default:
                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? 3 : 1;
        }
    }

    /** Whether the screen can hide the system bars (immersive mode, API 19 and up). */
    public static boolean isCanImmersive(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A low-RAM device, or the system is short of memory now. */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return am.isLowRamDevice() || info.lowMemory;
    }

    public static String getPackageName() {
        return APP.getPackageName();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(APP.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's id for this device: made once (32 hex digits) and kept in the preferences, so it
     * stays the same until the app's data is cleared.
     */
    public static synchronized String getDeviceId() {
        String id = SPHelper.getInstance().getString(KEY_DEVICE_ID, null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPHelper.getInstance().setString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** Apps cannot read the IMEI; the app's device id is sent in its place. */
    public static String getIMEI() {
        return getDeviceId();
    }

    /** The advertising id; there is no advertising service here, so it is empty. */
    public static String getAaid() {
        return "";
    }

    /** The Google advertising id; there is no Play services here, so it is empty. */
    public static String getGaid() {
        return "";
    }

    /** The Google Play advertising id, as getGaid. */
    public static String getGpid() {
        return getGaid();
    }

    /** The open anonymous device id (OAID); no provider here, so it is empty. */
    public static String getO1() {
        return "";
    }
}
