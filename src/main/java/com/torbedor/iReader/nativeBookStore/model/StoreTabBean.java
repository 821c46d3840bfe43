/*
 * Describes one tab or channel of the book store, mapped by Gson; the TYPE_ constants name the
 * string values a tab type can take. Identity is the key: equals and hashCode both use mKey when
 * it is set, so collection lookups can find a tab through a separate instance with the same key.
 * mIsShow and mIsLight have no @SerializedName and start as shown and not lit. WeekUpdateItem
 * holds the entries of the week update list.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import adapter.BooleanTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class StoreTabBean implements Comparable, Serializable {

    public static final long serialVersionUID = 4298886927384830904L;

    public static final String TYPE_TAB_CHANNEL = "channel"; // 频道、列表
    public static final String TYPE_TAB_CATEGORY = "category"; // 分类
    public static final String TYPE_TAB_SUBJECT = "native://activitylist";
    public static final String TYPE_TAB_STORY = "zaldavan";
    public static final String TYPE_WEEK_UPDATE = "weekupdate";

    public static final String TYPE_INNER = "inner";

    public static final String TYPE_FB_ADS = "fb_ads";

    @SerializedName("id")
    public String mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("key")
    public String mKey;//标志、唯一

    @SerializedName("week_list")
    public ArrayList<WeekUpdateItem> mWeekList;

    @SerializedName("type")
    public String mType = "";

    /**
     * is_top is read through BooleanTypeAdapter rather than Gson's default boolean handling; the
     * field stays false when the key is absent.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    @SerializedName("is_top")
    public boolean mIsTop = false;

    public boolean mIsShow = true;
    public boolean mIsLight = false;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isTop() {
        return mIsTop;
    }

    public void setIsTop(boolean isTop) {
        this.mIsTop = isTop;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public boolean isShow() {
        return mIsShow;
    }

    public void setIsShow(boolean isShow) {
        this.mIsShow = isShow;
    }

    public boolean isLight() {
        return mIsLight;
    }

    public void setIsLight(boolean isLight) {
        this.mIsLight = isLight;
    }

    /**
     * Every comparison reports a tie, so a stable sort such as Collections.sort leaves tabs in
     * their current order.
     */
    @Override
    public int compareTo(@NotNull Object o) {
        return 0;
    }

    @Override
    public int hashCode() {
        // Hashes by key to agree with equals; a tab without a key falls back to identity hashing.
        if (mKey != null) {
            return mKey.hashCode();
        }
        return super.hashCode();
    }

    /**
     * 用于判断集合是否存在使用
     */
    @Override
    public boolean equals(Object obj) {

        // Only the other tab's key is checked for null. If it is set, equality is key equality,
        // which is false when this tab has no key. If it is not set, only the same instance counts
        // as equal.
        if (obj instanceof StoreTabBean) {
            String key = ((StoreTabBean) obj).mKey;
            if (key != null) {
                return key.equals(this.mKey);
            }
        }
        return super.equals(obj);
    }

    /**
     * One selectable entry in the week update list, made of a resource id, its display name and
     * whether it is selected.
     */
    public static class WeekUpdateItem implements Serializable {
        @SerializedName("resources_id")
        public String resourcesId;

        @SerializedName("is_selected")
        public boolean isSelected;

        @SerializedName("name")
        public String name;

        public static final long serialVersionUID = -4475677071049861333L;
    }
}
