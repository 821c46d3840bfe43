package com.torbedor.iReader.active.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of the task list (read by Gson): a title and its tasks.
 */
public class MissionRewardItemBean {
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int type;
    @SerializedName("list")
    public List<MissionRewardTaskBean> tasks;
}
