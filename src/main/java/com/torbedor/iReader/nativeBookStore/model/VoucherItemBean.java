package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

/**
 * One voucher grant of the voucher record (GET /account/coupon/info, body.data[].coupon_details[]):
 * where it came from, how many vouchers it gave and how many are left, when it was received and
 * when it expires. status: 1 usable, 0 used up or expired.
 */
public class VoucherItemBean {
    public String id;
    public String name;
    public String source;
    public int amount;
    public int balance;
    public String receiveTime;
    public String expireTime;
    public int status;

    public static VoucherItemBean parse(JSONObject json) {
        VoucherItemBean bean = new VoucherItemBean();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.source = json.optString("source", bean.name);
        bean.amount = json.optInt("amount");
        bean.balance = json.optInt("balance", bean.amount);
        bean.receiveTime = json.optString("receive_time");
        bean.expireTime = json.optString("expire_time");
        bean.status = json.optInt("status", 1);
        return bean;
    }

    public boolean isUsable() {
        return status == 1 && balance > 0;
    }
}
