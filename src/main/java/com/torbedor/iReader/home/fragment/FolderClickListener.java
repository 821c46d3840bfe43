/*
 * Starts a move of the selected shelf books into the tapped folder. It guards against re-entry
 * with the fragment's busy flag, logs an event, shows a progress message and then runs the move on
 * a new thread. The refresh task built here travels with the move and later clears the busy flag
 * once the shelf has been redrawn.
 */
package com.torbedor.iReader.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.read.R;

import app.bookshelf.adapter.ShelfManager;

import java.util.HashMap;

public class FolderClickListener implements AdapterView.OnItemClickListener {

    public final HomeBookShelfFragment fragment;

    public FolderClickListener(HomeBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Taps arriving while an earlier move is in progress are dropped; busy is cleared by the
        // scroll-to-top step at the end of the chain.
        if (HomeBookShelfFragment.isBusy(fragment)) {
            return;
        }
        HomeBookShelfFragment.setBusy(fragment, true);
        // moving is cleared here and set true by the worker just before its loop.
        HomeBookShelfFragment.setMoving(fragment, false);
        final BookImageView biv = ((BookImageView) view);
        final String folderName = biv.getFolderName();
        HomeBookShelfFragment.setFolderOpened(fragment, true);
        ShelfRefreshTask onCompleted = new ShelfRefreshTask(this);
        //统计
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("set", ShelfManager.getInstance().getSelectedCount() + "");
        // Appending an empty string turns a null folder name into the text null instead of storing
        // null.
        data.put("cag", folderName + "");
        BEvent.event("mu0202", data);
        HomeBookShelfFragment.showProgressMessage(fragment, APP.getString(R.string.bksh_dialog_processing));
        // The worker never touches views directly; it posts its result back through the shelf
        // view.
        new Thread(new MoveToFolderTask(this, folderName, biv, onCompleted)).start();
    }
}
