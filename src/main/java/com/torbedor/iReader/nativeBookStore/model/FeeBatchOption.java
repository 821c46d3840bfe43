package com.torbedor.iReader.nativeBookStore.model;

/**
 * One choice of the batch purchase: how many chapters (mValue) at which discount (mDiscount, 1
 * for none).
 */
public class FeeBatchOption {
    public int mId;
    public int mValue;
    public float mDiscount;
}
