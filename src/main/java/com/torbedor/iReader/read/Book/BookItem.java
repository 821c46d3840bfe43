package com.torbedor.iReader.read.Book;

import java.io.Serializable;

/** A book on the shelf: its row in the book table, its store id, file, kind and reading state. */
public class BookItem implements Serializable {

    /** Row id in the book table. */
    public long mID;
    /** Store id; 0 for a book the user brought in from the device. */
    public int mBookID;
    public String mName;
    public String mAuthor;
    /** Full path of the book file. */
    public String mFile;
    public int mType;
    public String mCoverPath;
    public String mCharset;
    public String mBookLanguage;
    /** Tags of a store book, comma separated. */
    public String mTags;
    /** 1 when the serial is finished. */
    public int mBookOverStatus;
    /** 1 for a book sold as a single resource. */
    public int mResourceType;
    /** Engine position where reading stopped. */
    public String mReadPosition;
    public float mReadFullProgress;
    public String mLastPageTitle;
    public boolean mShelfHide;
    /** DRM token of the book, Base64. */
    public String mDRMToken;
    /** 1 orders the next chapters automatically, -1 when never asked. */
    public int mAutoOrder = -1;
    public int mDownStatus;
    public int mDownTotalSize;
    public String mDownUrl;

    /** A book the user brought in from the device rather than from the store. */
    public boolean isLocalBook() {
        return mBookID <= 0;
    }
}
