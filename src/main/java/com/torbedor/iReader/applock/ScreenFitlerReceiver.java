package com.torbedor.iReader.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.service.ScreenFilterService;

/**
 * App-wide receiver for the eye-protection filter, registered by APP.initAppData while the filter
 * is on: the filter is taken off when the screen goes off and put back once the user unlocks.
 */
public class ScreenFitlerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ScreenFilterService.sendCommand(context, false, true);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            ScreenFilterService.sendCommand(context, true, false);
        }
    }
}
