package com.torbedor.iReader.nativeBookStore.model;

/**
 * A row of a load-more list. The adapter's footer row uses mLoadStatus: -1 failed, 0 ready to
 * request the next page, 1 loading, 2 everything loaded.
 */
public class LoadMoreBean {
    public int mLoadStatus;
}
