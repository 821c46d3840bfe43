package download;

import java.io.Serializable;

/**
 * State of one download: a book file, a chapter or a chapter range. status: 0 none or failed,
 * 1 running, 2 paused, 3 waiting, 4 finished. progress is a percent, 0 to 100.
 */
public class DownloadInfo implements Serializable {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_WAITING = 3;
    public static final int STATUS_FINISHED = 4;

    public String key;
    public String filePath;
    public String url;
    public String coverPath;
    public int bookId;
    public int status;
    public double progress;
    public long downloadedSize;
    public long totalSize;
    /**
     * For a chapter range: the chapter being fetched (id), the range (start, end) and how far it
     * got (current).
     */
    public int id;
    public int start;
    public int end;
    public int current;
    public transient java.util.HashMap<String, Object> extras;

    public DownloadInfo() {
    }

    public DownloadInfo(String key, String filePath, String url, int bookId) {
        this.key = key;
        this.filePath = filePath;
        this.url = url;
        this.bookId = bookId;
    }

    /**
     * Percent of total done; 0 while the total is unknown.
     */
    public static double getProgress(long downloadedSize, long totalSize) {
        if (totalSize <= 0) {
            return 0;
        }
        return Math.min(100.0, downloadedSize * 100.0 / totalSize);
    }
}
