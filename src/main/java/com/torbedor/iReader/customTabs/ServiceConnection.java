/*
 * Relays Custom Tabs service connect and disconnect callbacks to an AuthCallback. Once that
 * callback has been garbage-collected, both events are dropped without effect.
 */
package com.torbedor.iReader.customTabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

import customtab.AuthCallback;

/**
 * CustomTabs 服务连接
 */
public class ServiceConnection extends CustomTabsServiceConnection {

    /**
     * Weak, so this connection does not keep the callback reachable; each callback method checks
     * get() for null first.
     */
    public WeakReference<AuthCallback> listenerRef;

    public ServiceConnection(AuthCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        AuthCallback listener = listenerRef.get();
        if(listener != null) {
            listener.onServiceConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AuthCallback listener = listenerRef.get();
        if(listener != null) {
            listener.onServiceDisconnected();
        }
    }

}
