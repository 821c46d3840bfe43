package com.torbedor.iReader.nativeBookStore.model;

/**
 * A section whose books are shown one per row.
 */
public class StoreBookSingleItemBean extends StoreBookMulItemBean {
}
