package com.torbedor.iReader.nativeBookStore.model;

/**
 * A store item that can be downloaded from its cell: download progress in percent and whether
 * the download completed.
 */
public class DownloadAbleBean extends BaseStoreItemBean {
    public int mProgress;
    public boolean mIsComplete;
}
