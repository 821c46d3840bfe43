/*
 * Hands the moved-book count and the refresh callback to the target view once selected books have
 * been moved back to the main shelf.
 */
package com.torbedor.iReader.home.fragment;

public class AllClassPostTask implements Runnable {

    public final MoveToFolderTask owner;
    public final int count;

    public AllClassPostTask(MoveToFolderTask owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        owner.view.onBooksMoved(count, owner.callback);
    }

}
