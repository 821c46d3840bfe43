/*
 * A store item holding several books: a list of book entities, a separate list of book covers, a
 * download flag, and a display-name setting kept as an int. Plain accessors expose all of these
 * except mBookCovers, which has none.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.torbedor.read.kt.model.BookCover;

import java.util.ArrayList;
import java.util.List;

public class StoreBookMulItemBean extends BaseStoreItemBean {

    public boolean mIsDownload;

    public int mIsDisplayName;

    public List<BookEntity> mItems;

    public ArrayList<BookCover> mBookCovers;

    public boolean isDownload() {
        return mIsDownload;
    }

    public void setIsDownload(boolean mIsDownload) {
        this.mIsDownload = mIsDownload;
    }

    public void setIsDisplayName(int isDisplayName) {
        mIsDisplayName = isDisplayName;
    }

    public int getIsDisplayName() {
        return mIsDisplayName;
    }

    public List<BookEntity> getItems() {
        return mItems;
    }

    public void setItems(List<BookEntity> items) {
        this.mItems = items;
    }
}
