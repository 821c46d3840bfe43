package com.torbedor.iReader.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by APP.registerNetworkReceiver for connectivity changes: the network type the app
 * keeps (DeviceInfor.getNetType) is read again from the system.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            DeviceInfor.getNetTypeImmediately(context);
        }
    }
}
