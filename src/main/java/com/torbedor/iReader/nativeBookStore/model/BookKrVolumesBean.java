package com.torbedor.iReader.nativeBookStore.model;

import java.util.List;

/**
 * The other volumes of a boxed set, shown in the book detail (Korean store).
 */
public class BookKrVolumesBean {
    public boolean hasMore;
    public List<BookDetailBean> bookVolumesList;
}
