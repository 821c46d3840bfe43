package cloudmodel;

import com.torbedor.iReader.app.PATH;

/**
 * A row of the cloud shelf: a bought book (type 0) or a label row (type 1, labelName) that
 * leads to an action. downloadStatus follows DownloadInfo (4 is on the device).
 */
public class CloudBook {
    public static final int TYPE_BOOK = 0;
    public static final int TYPE_ACTION = 1;

    public int type;
    public int bookId;
    public String name;
    public String author;
    /**
     * Purchase time, epoch milliseconds.
     */
    public long time;
    /**
     * File format (file extension) of the book.
     */
    public String format;
    public String labelName;
    public int downloadStatus;

    public String getName() {
        return name;
    }

    /**
     * Where the book's file lives once downloaded.
     */
    public String getLocalPath() {
        return PATH.getBooksDir() + name + "." + (format == null || format.isEmpty() ? "epub" : format);
    }
}
