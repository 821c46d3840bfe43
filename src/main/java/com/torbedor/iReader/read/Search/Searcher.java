package com.torbedor.iReader.read.Search;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNISearchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-text search in the open book through the engine. Results come in through the engine's
 * search callback and are kept in a SearchResultData; the listener hears of them on the main
 * thread.
 */
public class Searcher {

    public interface SearchListener {
        /** newTask false: the search found nothing. */
        void onSearchResult(boolean newTask, boolean isRefresh);

        void onSearchStart();

        void onSearchEnd();
    }

    public static final int DIRECTION_FORWARD = 1;
    public static final int DIRECTION_BACKWARD = 2;
    /** How much text (in characters) one engine search call goes through. */
    private static final int MAX_SEARCH_LEN = 200000;

    private final LayoutCore mCore;
    private final SearchResultData mResultData = new SearchResultData();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchListener mListener;
    private boolean mSearching;
    private int mDirection = DIRECTION_FORWARD;
    private String mKeyword;
    private String mBoundary;
    private final List<SearchItem> mPending = new ArrayList<>();
    private int mCurrentIndex = -1;

    public Searcher(LayoutCore layoutCore) {
        mCore = layoutCore;
        mCore.setSearchCallback(new JNISearchCallback() {
            @Override
            public void onSearchResult(String positionS, String positionE, String summary) {
                synchronized (mPending) {
                    mPending.add(new SearchItem(positionS, positionE, summary));
                }
            }

            @Override
            public void onSearchEnd(boolean reachedEnd) {
                mHandler.post(() -> finish(reachedEnd));
            }
        });
    }

    public void setSearchListener(SearchListener listener) {
        mListener = listener;
    }

    public SearchResultData getResultData() {
        return mResultData;
    }

    public boolean isSearching() {
        return mSearching;
    }

    public int getSearchDirection() {
        return mDirection;
    }

    public String getSearchKeyword() {
        return mKeyword;
    }

    /** Forgets all results. */
    public void reset() {
        stopSearch();
        mResultData.clear();
        mCurrentIndex = -1;
    }

    /** Searches for keyword from the page on screen, forward or backward. */
    public void search(String keyword, boolean forward) {
        if (!keyword.equals(mKeyword)) {
            mResultData.clear();
            mCurrentIndex = -1;
        }
        mKeyword = keyword;
        mResultData.setKeyWords(keyword);
        searchFrom(mCore.getPosition(), forward);
    }

    /**
     * Searches on from a position. The engine searches forward only, so a backward search goes
     * through the chapter before the position and keeps what lies before it.
     */
    public void searchFrom(String position, boolean forward) {
        if (mKeyword == null || mSearching) {
            return;
        }
        mDirection = forward ? DIRECTION_FORWARD : DIRECTION_BACKWARD;
        mSearching = true;
        synchronized (mPending) {
            mPending.clear();
        }
        if (mListener != null) {
            mListener.onSearchStart();
        }
        String from = position;
        mBoundary = null;
        if (!forward) {
            int chapter = core.getPositionChapIndex(position);
            from = core.createPosition(Math.max(0, chapter - 1), 0, false);
            mBoundary = position;
            if (chapter <= 0) {
                mResultData.setSearchFirst(true);
            }
        }
        mCore.searchText(mKeyword, from, MAX_SEARCH_LEN);
    }

    private void finish(boolean reachedEnd) {
        if (!mSearching) {
            return;
        }
        mSearching = false;
        List<SearchItem> found;
        synchronized (mPending) {
            found = new ArrayList<>(mPending);
            mPending.clear();
        }
        if (mDirection == DIRECTION_FORWARD) {
            for (SearchItem item : found) {
                mResultData.add(item);
            }
            if (reachedEnd) {
                mResultData.setSearchEnd(true);
            }
        } else {
            List<SearchItem> before = new ArrayList<>();
            for (SearchItem item : found) {
                if (core.comparePosition(item.mSearchPositionS, mBoundary) < 0) {
                    before.add(item);
                }
            }
            mResultData.addFirst(before);
            if (mCurrentIndex >= 0 && !before.isEmpty()) {
                setCurrentIndex(mCurrentIndex + before.size());
            }
        }
        if (mListener != null) {
            // The list holds results (refreshed with this pass's), so the window shows them and not
            // its no-match text.
            boolean refresh = mResultData.getSize() > 0;
            mListener.onSearchEnd();
            mListener.onSearchResult(refresh, refresh);
        }
    }

    /** Stops a running search; results found so far stay. */
    public void stopSearch() {
        if (mSearching) {
            mCore.exitSearch();
            finish(false);
        }
    }

    /** The result the reader chose; findNext and findPrevious go on from it. */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        mResultData.setPosition(index);
    }

    public void findNext() {
        goTo(mCurrentIndex + 1);
    }

    public void findPrevious() {
        goTo(mCurrentIndex - 1);
    }

    private void goTo(int index) {
        SearchItem item = mResultData.getItem(index);
        if (item == null) {
            return;
        }
        setCurrentIndex(index);
        mCore.enterSearchHighlight(mKeyword);
        mCore.onGotoPosition(item.mSearchPositionS);
    }
}
