/*
 * Receives a broadcast and passes it to the RateManager singleton through handleRateBroadcast,
 * logging each receipt first; nothing is read from the intent.
 */
package com.torbedor.iReader.Platform.msg.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.tools.LOG;

import rate.RateManager;

public class BroadcastReceiverRate extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.I("LOG", "----onReceive-----");
        RateManager.getInstance().handleRateBroadcast();
    }
}
