package com.torbedor.iReader.fileDownload;

/**
 * Told when the download of a book changes: its file path, its status (0 none, 1 running,
 * 2 paused, 3 waiting, 4 finished) and its progress from 0 to 1.
 */
public interface IBookDownloadStatusCallback {
    void onBookDownloadStatusChanged(String filePath, int status, float percent);
}
