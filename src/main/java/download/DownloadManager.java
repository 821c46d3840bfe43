package download;

/**
 * Passes chapter download progress to the one screen that listens (the catalog's download tab).
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    private BookOpener listener;

    public synchronized void setListener(BookOpener listener) {
        this.listener = listener;
    }

    public void notifyChanged(DownloadInfo info, boolean success) {
        BookOpener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onDownloadChanged(info, success);
        }
    }
}
