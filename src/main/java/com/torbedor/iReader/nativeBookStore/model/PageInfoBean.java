package com.torbedor.iReader.nativeBookStore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "page" object of a paged server list.
 */
public class PageInfoBean {
    @SerializedName("current_page")
    public int currentPage;
    @SerializedName("page_count")
    public int pageCount;
    @SerializedName("record_count")
    public int recordCount;
}
