package com.torbedor.iReader.nativeBookStore.fee.bean;

/**
 * A chapter to download: its id and its file's address.
 */
public class FeeDownloadInfoChapterBean {
    public int id;
    public String url;
}
