/*
 * Listens for app install and removal broadcasts through one shared receiver instance and passes
 * each package name on. register and unregister are guarded by the static registered flag, and
 * each also registers or unregisters the download receiver. On install, the name goes to the
 * install tracker, a log line, an app-wide broadcast carrying it as the packageName extra, and the
 * package monitor. On removal, only the package monitor is told.
 */
package com.torbedor.iReader.fileDownload.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.tools.LOG;

import apkinstall.ApkInstallTracker;

import appmonitor.PackageMonitor;

public class ApkReceiver extends BroadcastReceiver {

    public static ApkReceiver instance = new ApkReceiver();
    /**
     * Set only after both receivers are registered, so a failed register leaves it false and a
     * later call tries again.
     */
    public static boolean registered;
    public static IntentFilter intentFilter;

    // 注册
    public static void register(Context context) {
        if (registered) {
            return;
        }

        try {
            intentFilter = new IntentFilter();
            // Package broadcasts carry a package: data URI, so the filter must name that scheme or
            // it matches nothing.
            intentFilter.addDataScheme("package");
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            context.registerReceiver(instance, intentFilter);
            DownloadReceiver.getInstance().register(context);
            registered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 注销
    public static void unregister(Context context) {
        if (!registered) {
            return;
        }

        try {
            context.unregisterReceiver(instance);
            DownloadReceiver.getInstance().unregister(context);
            // If unregistering throws, the exception is swallowed and the flag stays true.
            registered = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // 去掉 "package:" 前缀
                String packageName = intent.getDataString().substring(8);
                ApkInstallTracker.onInstalled(packageName);
                APP.getCurrHandler();
                LOG.I("LOG", "ApkReceiver packageName:" + packageName);

                Intent intent1 = new Intent();
                intent1.setAction("com.torbedor.iReader.download.Install");
                intent1.putExtra("packageName", packageName);
                context.sendBroadcast(intent1);
                PackageMonitor.onPackageAdded(packageName);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString().substring(8);
                PackageMonitor.onPackageRemoved(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
