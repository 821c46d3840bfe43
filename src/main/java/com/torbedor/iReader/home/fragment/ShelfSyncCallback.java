/*
 * Receives the shelf refresh's progress: start does nothing, and finish posts the scroll-to-top
 * task to the main looper.
 */
package com.torbedor.iReader.home.fragment;

import android.os.Handler;
import android.os.Looper;

import bookshelf.BookshelfEditState;

public class ShelfSyncCallback implements BookshelfEditState.ShelfOperationCallback {

    public final ShelfRefreshTask task;

    public ShelfSyncCallback(ShelfRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        //Run on UI
        new Handler(Looper.getMainLooper()).post(new ScrollToTopTask(this));
    }

}
