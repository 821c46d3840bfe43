package com.torbedor.iReader.nativeBookStore.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * A discount coupon usable for a purchase: {key, name, discount, expire_time}. discount is the
 * factor of the price that is left to pay (0.8 takes 20% off), so the smallest discount is the
 * best coupon.
 */
public class CouponBean implements Comparable<CouponBean>, Serializable {
    public String key;
    public String name;
    public float discount = 1f;
    public String expire_time;

    @Override
    public int compareTo(@NonNull CouponBean other) {
        return Float.compare(discount, other.discount);
    }
}
