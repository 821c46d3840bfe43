package com.torbedor.iReader.nativeBookStore.fee.bean;

import java.util.List;

/**
 * What a purchase lets the user download: the chapters (comics, one file each) and the chapter
 * range bought.
 */
public class FeeDownloadInfoBean {
    public List<FeeDownloadInfoChapterBean> chapters;
    public int start_chapter_id;
    public int end_chapter_id;
}
