package com.torbedor.iReader.Platform.Share;

import android.app.Activity;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventParams;
import app.bookshelf.adapter.SharePopupWindow;

/**
 * Shares a book: the share menu asks where to (Facebook or any app), then a link to the book goes
 * out. With mIsContainInvite the link is an invite that opens the book in the app; otherwise it
 * is the app's store page. With mIsReadUmeng the outcome is also reported as a reading share.
 */
public class ShareStatusBook extends ShareStatus {

    public static final String TYPE_BOOK = "book";

    public boolean mIsContainInvite;
    public boolean mIsReadUmeng;

    private BookItem book;

    public void onShareBook(BookItem book, Activity activity, String pos) {
        if (book == null || activity == null || activity.isFinishing()) {
            return;
        }
        SharePopupWindow popup = SharePopupWindow.show(activity.getWindow().getDecorView());
        popup.setListener(target -> share(book, activity, pos, target));
    }

    private void share(BookItem book, Activity activity, String pos, ShareEnum target) {
        this.book = book;
        String link = mIsContainInvite
                ? SharingInvite.getDeepLink("{\"Action\":\"bdetail\",\"bid\":" + book.mBookID + "}")
                : URL.URL_PLAY_STORE;
        String text = String.format(ShareUtil.getDefault(), PATH.getBookNameNoQuotation(book.mName));
        MessageReqLink req = new MessageReqLink(book.mName, text, text, pos, TYPE_BOOK, link, null);
        try {
            JSONObject extra = new JSONObject();
            extra.put("id", String.valueOf(book.mBookID));
            req.add(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Share.getInstance().onShare(activity, target, req, this);
    }

    @Override
    public void onShareStatus(MessageReq req, int status, String message) {
        super.onShareStatus(req, status, message);
        if (mIsReadUmeng && book != null) {
            BEvent.umEvent("read_share", EventParams.of("book_id", String.valueOf(book.mBookID),
                    "pos", req.mPos, "result", String.valueOf(status)));
        }
    }
}
