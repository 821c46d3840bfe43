package com.torbedor.iReader.nativeBookStore.model;

/**
 * Carries the "previous page" tracking text ("pp:..._pt:..._pi:...") that a store item hands to
 * the page it opens.
 */
public class BasePageInfoBean {
    public String mPrePageInfo;

    public String getPrePageInfo() {
        return mPrePageInfo;
    }

    public void setPrePageInfo(String prePageInfo) {
        this.mPrePageInfo = prePageInfo;
    }
}
