/*
 * Once the move completes, refreshes the shelf in normal edit mode, passing a callback that
 * scrolls to the top afterwards.
 */
package com.torbedor.iReader.home.fragment;

import bookshelf.BookshelfEditState;

public class ShelfRefreshTask implements Runnable {

    public final FolderClickListener listener;

    public ShelfRefreshTask(FolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshShelf(BookshelfEditState.EditMode.Normal, null, new ShelfSyncCallback(this));
    }

}
