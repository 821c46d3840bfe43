/*
 * Connects a TaskExecutor job to the UI. Both callbacks post to a new main-looper Handler. A
 * result is passed on, with the keys and listener, to ProcessingResultTask. An error hides the
 * progress dialog and shows the message as a toast.
 */
package com.torbedor.iReader.app;

import android.os.Handler;

import app.processing.ProcessingItem;
import app.processing.ProcessingListener;
import app.task.TaskExecutor;
import app.task.TaskResult;

public class ProcessingCallback implements TaskExecutor.Callback<ProcessingItem[]> {

    public final String[] names;

    public final ProcessingListener listener;

    public ProcessingCallback(String[] keys, ProcessingListener listener) {
        names = keys;
        this.listener = listener;
    }

    @Override
    public void onLoaded(TaskResult<ProcessingItem[]> result) {
        // The result is moved to the main looper because ProcessingResultTask shows a dialog.
        new Handler(APP.getAppContext().getMainLooper()).post(new ProcessingResultTask(this, result));
    }

    @Override
    public void onError(int reason, final String msg) {
        new Handler(APP.getAppContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                APP.hideProgressDialog();
                APP.showToast(msg);
            }
        });
    }


}
