package com.torbedor.iReader.active.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One gift of a task (read by Gson): a row of GET /itask/ugift/list and the answer of a claim
 * (GET /itask/utask/reward, POST /itask/utask/batchreward). status: 0 not reached yet, 1 ready to
 * claim, 2 claimed.
 */
public class MissionGiftRewardBean implements Serializable {
    public static final int STATUS_LOCKED = 0;
    public static final int STATUS_CLAIMABLE = 1;
    public static final int STATUS_CLAIMED = 2;

    @SerializedName("task_id")
    public String taskId;
    @SerializedName("gift_id")
    public String giftId;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("icon")
    public String icon;
    @SerializedName("status")
    public int status;
    /** In a claim's answer: false when nothing was given (msg says why). */
    @SerializedName("successful")
    public boolean successful = true;
    /** What the claim gave, or why it gave nothing, as the server words it. */
    @SerializedName("msg")
    public String msg;

    public boolean isClaimable() {
        return status == STATUS_CLAIMABLE;
    }

    public boolean isClaimed() {
        return status == STATUS_CLAIMED;
    }
}
