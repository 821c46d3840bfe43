/*
 * A store item whose style is set to STYLE_BAR in the constructor. It carries a more flag,
 * category entities, tag strings, a goto key, a description and extra data. Its two helpers turn
 * the category and tag lists into JSONArrays.
 */
package com.torbedor.iReader.nativeBookStore.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class StoreItemBarBean extends BaseStoreItemBean {

    public boolean mMore;

    public ArrayList<BaseEntity> mCategoryList;

    public ArrayList<String> mTagList;

    public String mGotoKey;

    public String mExtraData;//额外参数

    public String mDesc;

    public StoreItemBarBean() {
        this.mStyle = "STYLE_BAR";
    }

    public boolean isMore() {
        return mMore;
    }

    public void setMore(boolean isMore) {
        this.mMore = isMore;
    }

    /*
     * Change type to JsonArray
     */
    public JSONArray getCategoryJsonArray() {
        // Null and empty lists both give null rather than an empty array, so callers must check
        // for null. Otherwise each entity adds only its text, in list order.
        if (mCategoryList == null || mCategoryList.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (BaseEntity entity : mCategoryList) {
            array.put(entity.getText());
        }
        return array;
    }

    public JSONArray getTagJsonArray() {
        // Same rule as the category helper: no tags means null; otherwise the strings are wrapped
        // in their list order.
        if (mTagList == null || mTagList.isEmpty()) {
            return null;
        }
        return new JSONArray(mTagList);
    }
}
