package com.torbedor.iReader.nativeBookStore.model;

import java.util.ArrayList;

/**
 * A section of text links with images (NEW_STYLE66/67).
 */
public class TextAndImageBean extends BaseStoreItemBean {
    public ArrayList<BaseEntity> mTags;

    public ArrayList<BaseEntity> getTags() {
        return mTags;
    }

    public void setTags(ArrayList<BaseEntity> tags) {
        this.mTags = tags;
    }
}
