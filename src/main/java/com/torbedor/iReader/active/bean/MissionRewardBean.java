package com.torbedor.iReader.active.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of GET /itask/utask/list (read by Gson): the user's task groups.
 */
public class MissionRewardBean {
    @SerializedName("user_name")
    public String userName;
    @SerializedName("list")
    public List<MissionRewardItemBean> list;
}
