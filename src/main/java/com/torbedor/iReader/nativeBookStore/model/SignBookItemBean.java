package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

/**
 * A book the sign-in page suggests ("guess you like"): id, name, author and cover.
 */
public class SignBookItemBean {
    public String mID;
    public String mName;
    public String mAuthor;
    public String mCover;

    public static SignBookItemBean parse(JSONObject json) {
        SignBookItemBean bean = new SignBookItemBean();
        if (json == null) {
            return bean;
        }
        bean.mID = json.optString("id");
        bean.mName = json.optString("name");
        bean.mAuthor = json.optString("author");
        bean.mCover = json.optString("cover");
        return bean;
    }
}
