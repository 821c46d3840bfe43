package com.torbedor.iReader.nativeBookStore.model;

/**
 * One row of the book detail's description page. type says what the row shows and data holds
 * what it needs (see BookDetailDescAdapter for the types).
 */
public class BookDescTypeBean {
    public int type;
    public Object data;
}
