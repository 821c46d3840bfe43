/*
 * One shared receiver, returned by getInstance, connects the app's in-process download broadcasts
 * to a single callback. register and unregister attach it to LocalBroadcastManager for
 * ACTION_STATUS only. Each matching broadcast is passed to the callback held at that moment, and
 * nothing happens when none is set.
 */
package com.torbedor.iReader.fileDownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Listens for the app's local book-download status broadcasts (ACTION_STATUS, with the book's
 * file path, status and progress as extras) and passes them to the callback set by the plugin
 * host.
 */
public class DownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_STATUS = "com.torbedor.iReader.download.status";
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_PERCENT = "percent";

    /**
     * The only instance, so register, unregister and setStatusCallback all act on the same
     * receiver.
     */
    private static final DownloadReceiver INSTANCE = new DownloadReceiver();

    /**
     * Volatile because it can be set from a thread other than the one that delivers broadcasts.
     */
    private volatile IBookDownloadStatusCallback statusCallback;

    public static DownloadReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION_STATUS));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public void setStatusCallback(IBookDownloadStatusCallback callback) {
        this.statusCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local so a callback cleared at the same moment cannot be null between
        // the check and the call.
        IBookDownloadStatusCallback callback = statusCallback;
        if (callback != null && ACTION_STATUS.equals(intent.getAction())) {
            // A missing status or progress is passed as 0, and a missing path as null.
            callback.onBookDownloadStatusChanged(intent.getStringExtra(EXTRA_FILE_PATH),
                    intent.getIntExtra(EXTRA_STATUS, 0), intent.getFloatExtra(EXTRA_PERCENT, 0f));
        }
    }
}
