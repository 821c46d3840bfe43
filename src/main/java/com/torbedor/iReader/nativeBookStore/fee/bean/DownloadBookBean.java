package com.torbedor.iReader.nativeBookStore.fee.bean;

import java.util.List;

/**
 * The answer to a download request after payment: the file's address and size and its DRM
 * needs, or, for a book divided in chapter files, the chapters.
 */
public class DownloadBookBean {
    public String url;
    public int file_size;
    public boolean is_need_drm;
    public int drm_version;
    public boolean is_chapter_divided;
    public List<FeeDownloadInfoChapterBean> chapters;
}
