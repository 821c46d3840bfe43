/*
 * Builds a one-item context menu for a catalog note. Each show method wraps its own delete step in
 * a Runnable, and the shared click handler closes the menu, runs that step, then redraws the page
 * if a book is open. A bookmark delete also hands the source's fresh bookmark list to the
 * highlighter.
 */
package com.torbedor.iReader.read.ui;

import android.view.View;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.extension.dialog.ZYContextMenu;
import com.torbedor.read.R;

import java.util.ArrayList;

import book.BookSource;
import book.Bookmark;

/**
 * The menu of a bookmark or highlight row of the reader's catalog (long press): it deletes the
 * note from the book and redraws the page.
 */
public class NotePopup {

    private final BookSource mSource;
    private final HighLighter mHighLighter;
    private final LayoutCore mCore;

    public NotePopup(BookSource source, HighLighter highLighter, LayoutCore core) {
        mSource = source;
        mHighLighter = highLighter;
        mCore = core;
    }

    public void showBookmarkPopup(Activity_BookBrowser_TXT activity, Object data, View anchor) {
        // data must be a Bookmark; any other type throws ClassCastException here, before the menu
        // is built.
        final Bookmark mark = (Bookmark) data;
        show(activity, R.string.mark_delete, () -> {
            // The highlighter gets the new list only when deleteBookmark returns true, so a failed
            // delete leaves its list unchanged.
            if (mSource.deleteBookmark(mark) && mHighLighter != null) {
                mHighLighter.setBookMarks(mSource.getBookmarks());
            }
        });
    }

    public void showHighlightPopup(Activity_BookBrowser_TXT activity, Object data, View anchor) {
        // data must be a BookHighLight; the highlight delete does not touch the highlighter, only
        // the redraw that follows.
        final BookHighLight highLight = (BookHighLight) data;
        show(activity, R.string.local_item_delete, () -> mSource.deleteHighLight(highLight));
    }

    private void show(Activity_BookBrowser_TXT activity, int deleteText, final Runnable delete) {
        final ZYContextMenu menu = new ZYContextMenu(activity);
        ArrayList<Aliquot> items = new ArrayList<>();
        items.add(new Aliquot(1, APP.getString(deleteText), 1));
        menu.build(items, 19, v -> {
            menu.dismiss();
            delete.run();
            // The redraw runs after the delete so the page is drawn without the removed note; with
            // no core or no open book it is skipped.
            if (mCore != null && mCore.isBookOpened()) {
                mCore.onRefreshPage(true);
            }
        });
    }
}
