package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

/**
 * An ad shown once over the store home: its image and the link it opens.
 */
public class StorePopADBean {
    public String id;
    public String imageUrl;
    public String url;

    public static StorePopADBean parse(JSONObject json) {
        StorePopADBean bean = new StorePopADBean();
        bean.id = json.optString("id");
        bean.imageUrl = json.optString("image");
        bean.url = json.optString("url");
        return bean;
    }
}
