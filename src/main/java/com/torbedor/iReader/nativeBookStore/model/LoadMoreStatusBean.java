package com.torbedor.iReader.nativeBookStore.model;

/**
 * A row of a load-more list, with the footer status behind accessors: -1 failed, 0 ready to
 * request the next page, 1 loading, 2 everything loaded.
 */
public class LoadMoreStatusBean {
    private int loadStatus;

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }
}
