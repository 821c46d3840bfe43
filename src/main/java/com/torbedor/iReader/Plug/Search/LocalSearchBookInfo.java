package com.torbedor.iReader.Plug.Search;

/**
 * A shelf book as the host reports it to plugins. mDownloadStatus 4 means the file is complete;
 * 1 to 3 are the download task states.
 */
public class LocalSearchBookInfo {
    public long mID;
    public int mBookId;
    public String mBookName;
    public String mAuthor;
    public String mBookPath;
    public String mCoverPath;
    public int mType;
    public int mDownloadStatus;
    public float mDownloadPercent;
}
