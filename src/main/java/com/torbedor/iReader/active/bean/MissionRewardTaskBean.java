package com.torbedor.iReader.active.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One task (read by Gson): a row of the task list and the body of GET /itask/utask/info. It is
 * passed to the task detail page as the extra "task_info". status: 0 in progress, 1 reward
 * waiting, 2 done.
 */
public class MissionRewardTaskBean implements Serializable {
    public static final int STATUS_DOING = 0;
    public static final int STATUS_REWARD = 1;
    public static final int STATUS_DONE = 2;

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("icon")
    public String icon;
    @SerializedName("status")
    public int status;
    /** Progress so far and the amount the task asks for. */
    @SerializedName("progress")
    public int progress;
    @SerializedName("total")
    public int total;
    /** The reward, as the server words it. */
    @SerializedName("reward")
    public String reward;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
}
