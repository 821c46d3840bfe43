package com.torbedor.iReader.persional.model;

/**
 * The user's account balance: coins, vouchers, and the number of coupons that expire soon
 * (couponExpire) and of those actually usable (realCouponExpire).
 */
public class PersionalBean {
    public int coinAmount;
    public int vouncherAmount;
    public int couponExpire;
    public int realCouponExpire;

    public int getCoinAmount() {
        return coinAmount;
    }

    public int getVouncherAmount() {
        return vouncherAmount;
    }

    public int getCouponExpire() {
        return couponExpire;
    }

    public int getRealCouponExpire() {
        return realCouponExpire;
    }
}
