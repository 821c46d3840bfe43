package com.torbedor.iReader.account;

import android.text.TextUtils;

import com.torbedor.iReader.read.Book.BookItem;

import account.ExpSyncQueue;
import account.ReadStatConstants;
import account.UserCacheConfig;

/**
 * Records reading sessions for the reading statistics: openBook notes when the reader opened a
 * book, closeBook appends that span to the signed-in user's stat file (see ExpSyncQueue).
 * updateUser points the stat files at the given user.
 */
public class ExperienceOpenBookManager extends UserCacheConfig {

    private static final ExperienceOpenBookManager INSTANCE = new ExperienceOpenBookManager();

    /** Start of the open session in epoch milliseconds; 0 when no book is open. */
    private long openTime;
    private int openBookId;

    private ExperienceOpenBookManager() {
    }

    public static ExperienceOpenBookManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateUser(String userName) {
        setCacheKey(userName);
    }

    /** Statistics are kept once a user's stat file has been chosen. */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(ReadStatConstants.statFilePath);
    }

    public synchronized boolean isExperienceOpen() {
        return openTime > 0;
    }

    public synchronized void openBook(BookItem book) {
        if (book == null) {
            return;
        }
        openTime = System.currentTimeMillis();
        openBookId = book.mBookID;
    }

    /**
     * Appends the session of the open book; reachedEnd marks that the reader got to the end.
     * Nothing is written when no session is open or another book was opened.
     */
    public synchronized void closeBook(String userName, BookItem book, boolean reachedEnd) {
        if (book == null || openTime <= 0 || book.mBookID != openBookId) {
            return;
        }
        if (userName != null && !userName.equals(cacheKey)) {
            setCacheKey(userName);
        }
        long closeTime = System.currentTimeMillis();
        new ExpSyncQueue(userName).appendRecord(book.mName, String.valueOf(book.mBookID),
                String.valueOf(book.mType), reachedEnd ? "1" : "0", openTime, closeTime);
        openTime = 0;
    }
}
