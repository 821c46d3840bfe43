package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

/**
 * A store subject (a themed page of books): {id, title, image, desc}.
 */
public class SubjectBean extends LoadMoreBean {
    public String id;
    public String title;
    public String image;
    public String desc;

    public static SubjectBean json2Obj(JSONObject json) {
        SubjectBean bean = new SubjectBean();
        bean.id = json.optString("id");
        bean.title = json.optString("title");
        bean.image = json.optString("image");
        bean.desc = json.optString("desc");
        return bean;
    }
}
