package com.torbedor.iReader.JNI.ui;

/** Results of core.searchText: each place found, then the end of the pass. */
public interface JNISearchCallback {
    void onSearchResult(String positionS, String positionE, String summary);

    /** reachedEnd: the pass went to the end of the book. */
    void onSearchEnd(boolean reachedEnd);
}
