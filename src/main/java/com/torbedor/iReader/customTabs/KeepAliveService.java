/*
 * Bound service that returns the same static Binder to every client that binds to it.
 */
package com.torbedor.iReader.customTabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 保持和 CustomTabs 所在的进程连接的 Service
 */
public class KeepAliveService extends Service {

    public static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
