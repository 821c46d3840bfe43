package com.torbedor.iReader.active.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of GET /itask/ugift/list (read by Gson): one task and its gifts.
 */
public class MissionDetailBean {
    @SerializedName("task")
    public MissionRewardTaskBean task;
    @SerializedName("list")
    public List<MissionGiftRewardBean> gifts;
    /** The rules of the task, shown under the gifts. */
    @SerializedName("rule")
    public String rule;
}
