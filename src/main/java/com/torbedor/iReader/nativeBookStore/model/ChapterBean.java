package com.torbedor.iReader.nativeBookStore.model;

/**
 * A chapter of a store book's catalog: {id, name, word_count, price}. A price of 0 is free.
 */
public class ChapterBean {
    public int mId;
    public String mName;
    public int mWordCount;
    public double mPrice;
}
