package com.torbedor.iReader.nativeBookStore.model;

/**
 * A section whose books are shown as a grid of covers.
 */
public class StoreItemGridBean extends StoreBookMulItemBean {
}
