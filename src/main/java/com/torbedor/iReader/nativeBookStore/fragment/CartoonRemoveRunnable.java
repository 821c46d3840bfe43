/*
 * Detaches the fragment's current previewView from the parent held by its CartoonCloseListener,
 * after the exit animation ends.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

public class CartoonRemoveRunnable implements Runnable {
    public final CartoonCloseListener listener;

    public CartoonRemoveRunnable(CartoonCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parent.removeView(listener.fragment.previewView);
    }
}
