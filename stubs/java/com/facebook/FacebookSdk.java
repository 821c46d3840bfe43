// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): remembers that the app initialised
// it; nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
