package com.torbedor.iReader.read.ui;

import java.util.List;

import book.Bookmark;
import cloud.ShareManager;

/**
 * Receives the bookmarks of the open book (queried when it opens) and hands them to the page's
 * highlighter; the page is drawn again when its own bookmark flag changed with them.
 */
public class BookmarkCallback implements ShareManager.BookmarkListener {

    private final Activity_BookBrowser_TXT mActivity;
    private final boolean mPageHadBookmark;

    public BookmarkCallback(Activity_BookBrowser_TXT activity, boolean pageHadBookmark) {
        mActivity = activity;
        mPageHadBookmark = pageHadBookmark;
    }

    @Override
    public void onBookmarks(List<Bookmark> bookmarks) {
        if (mActivity.isFinishing() || mActivity.highLighter == null) {
            return;
        }
        mActivity.highLighter.setBookMarks(bookmarks);
        if (mActivity.layoutCore != null && mActivity.layoutCore.isBookOpened()
                && mActivity.highLighter.currPageIsHasBookMark() != mPageHadBookmark) {
            mActivity.layoutCore.onRefreshPage(true);
        }
    }
}
