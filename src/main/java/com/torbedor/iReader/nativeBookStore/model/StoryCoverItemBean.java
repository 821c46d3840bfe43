/*
 * Maps one chat-story JSON object onto private fields through parse and exposes them with getters;
 * it also inherits mLoadStatus from LoadMoreBean.
 */
package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A chat story as the store shows it: {id, name, des, small_image, normal_image, author,
 * chapter_count, read_uv, is_update}.
 */
public class StoryCoverItemBean extends LoadMoreBean implements Serializable {
    /**
     * LoadMoreBean is not Serializable, so serializing this bean saves only the fields declared
     * here, and the inherited mLoadStatus comes back as 0 after reading.
     */
    private String id;
    private String name;
    private String des;
    private String smallImageUrl;
    private String normalImageUrl;
    private String author;
    private int chapterCount;
    private int readUv;
    private boolean isUpdate;

    /**
     * Absent string keys read as empty strings, absent numbers as 0 and is_update as false; the
     * caller must pass a non-null object.
     */
    public static StoryCoverItemBean parse(JSONObject json) {
        StoryCoverItemBean bean = new StoryCoverItemBean();
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.des = json.optString("des");
        bean.smallImageUrl = json.optString("small_image");
        bean.normalImageUrl = json.optString("normal_image");
        bean.author = json.optString("author");
        bean.chapterCount = json.optInt("chapter_count");
        bean.readUv = json.optInt("read_uv");
        bean.isUpdate = json.optBoolean("is_update");
        return bean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * smallImageUrl, chapterCount, readUv and isUpdate have no setters, so parse is the only way
     * to fill them.
     */
    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getNormalImageUrl() {
        return normalImageUrl;
    }

    public void setNormalImageUrl(String normalImageUrl) {
        this.normalImageUrl = normalImageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getReadUv() {
        return readUv;
    }

    public boolean isUpdate() {
        return isUpdate;
    }
}
