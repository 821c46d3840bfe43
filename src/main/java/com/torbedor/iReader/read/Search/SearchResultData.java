package com.torbedor.iReader.read.Search;

import java.util.ArrayList;
import java.util.List;

/** The results of a search in the book, in book order, and the state of the search. */
public class SearchResultData {

    private final List<SearchItem> mItems = new ArrayList<>();
    private String mKeywords;
    private int mPosition;
    private boolean mSearchEnd;
    private boolean mSearchFirst;
    private boolean mNeedSetSearchEnd;

    public synchronized int getSize() {
        return mItems.size();
    }

    public synchronized SearchItem getItem(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public synchronized int getPositionByItem(Object item) {
        return mItems.indexOf(item);
    }

    synchronized void add(SearchItem item) {
        mItems.add(item);
    }

    synchronized void addFirst(List<SearchItem> items) {
        mItems.addAll(0, items);
    }

    synchronized void clear() {
        mItems.clear();
        mPosition = 0;
        mSearchEnd = false;
        mSearchFirst = false;
        mNeedSetSearchEnd = false;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeyWords(String keywords) {
        mKeywords = keywords;
    }

    /** Index of the result the reader chose last. */
    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    /** The search reached the end of the book. */
    public boolean isSearchEnd() {
        return mSearchEnd;
    }

    public void setSearchEnd(boolean end) {
        mSearchEnd = end;
    }

    /** The search reached the start of the book. */
    public boolean isSearchFirst() {
        return mSearchFirst;
    }

    public void setSearchFirst(boolean first) {
        mSearchFirst = first;
    }

    public boolean isNeedSetSearchEnd() {
        return mNeedSetSearchEnd;
    }

    public void setNeedSetSearchEnd(boolean need) {
        mNeedSetSearchEnd = need;
    }
}
