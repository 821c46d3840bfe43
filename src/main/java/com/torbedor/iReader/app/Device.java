package com.torbedor.iReader.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;

/**
 * The app build's facts sent with requests (channel, version) and the device state (network,
 * storage). init() reads them from the installed package.
 * <p>
 * The channel comes from the manifest meta-data "channel_id" (default "100001"); the version id
 * is the version code, the version name the package's version name.
 */
public class Device {

    public static final String DEFAULT_CHANNEL = "100001";

    public static String CUSTOMER_ID = DEFAULT_CHANNEL;
    public static String VERSION_ID = "0";
    public static String VERSION_NAME = "";
    /** The inner (update) version the update check compares: the version code. */
    public static String APP_UPDATE_VERSION = "0";

    @SuppressWarnings("deprecation")
    public static void init() {
        Context context = APP.getAppContext();
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            VERSION_ID = String.valueOf(info.versionCode);
            VERSION_NAME = info.versionName == null ? "" : info.versionName;
            APP_UPDATE_VERSION = VERSION_ID;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = app.metaData;
            Object channel = meta == null ? null : meta.get("channel_id");
            if (channel != null && channel.toString().length() > 0) {
                CUSTOMER_ID = channel.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static String getChannelId() {
        return CUSTOMER_ID;
    }

    public static String getVersionId() {
        return VERSION_ID;
    }

    /** The network type (see DeviceInfor): -1 none, 1 slow mobile, 2 fast mobile, 3 Wi-Fi. */
    public static int getNetType() {
        return DeviceInfor.getNetType(APP.getAppContext());
    }

    public static int getNetType(Context context) {
        return DeviceInfor.getNetType(context);
    }

    public static int getNetworkType() {
        return getNetType();
    }

    public static int getNetworkState() {
        return getNetType();
    }

    /** -1 when there is no writable storage with free space, else 0. */
    public static int getStorageState() {
        return SDCARD.hasStorage() ? 0 : -1;
    }

    /**
     * The device part of a request's query: p2 channel, p3 version id, p4 version name, p5
     * model, p6 Android API level, p7 network type, p8 device id.
     */
    public static String getDeviceParams() {
        return "p2=" + CUSTOMER_ID
                + "&p3=" + VERSION_ID
                + "&p4=" + Util.urlEncode(VERSION_NAME)
                + "&p5=" + Util.urlEncode(DeviceInfor.DEVICE_MODEL)
                + "&p6=" + Build.VERSION.SDK_INT
                + "&p7=" + getNetType()
                + "&p8=" + DeviceInfor.getDeviceId();
    }

    /** The device parameters handed to a web page. */
    public static String getParam() {
        return getDeviceParams();
    }
}
