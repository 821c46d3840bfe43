package com.torbedor.iReader.home.fragment;

/**
 * Final main-thread step of the folder-move chain: scrolls the shelf grid back to the top, then
 * clears the fragment's busy flag so folder taps are accepted again.
 */
public class ScrollToTopTask implements Runnable {

    public final ShelfSyncCallback callback;

    public ScrollToTopTask(ShelfSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HomeBookShelfFragment.getBookShelfGrid(callback.task.listener.fragment).smoothScrollToPosition(0);
        HomeBookShelfFragment.setBusy(callback.task.listener.fragment, false);
    }
}
