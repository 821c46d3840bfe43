/*
 * Holds the parsed store home page: a numeric code, the list of channel tabs, and the raw JSON
 * text of the first page kept next to the parsed channels.
 */
package com.torbedor.iReader.nativeBookStore.model;

import java.util.List;

public class HomePageBean {

    public int code;
    public List<StoreTabBean> mChannels;
    public String mFirstOriJson; // 第一页存储的json

    public String getFirstOriJson() {
        return mFirstOriJson;
    }

    public void setFirstOriJson(String firstOriJson) {
        this.mFirstOriJson = firstOriJson;
    }

    public List<StoreTabBean> getChannels() {
        return mChannels;
    }

    public void setChannels(List<StoreTabBean> channels) {
        this.mChannels = channels;
    }

}
