package app.bookshelf2;

import java.util.ArrayList;

/**
 * Whether the device scan for books is running, and who gets its result.
 */
public class BookScanState {

    public interface ScanListener {
        void onScanned(ArrayList<BookRecord> books);
    }

    public static volatile boolean scanning;
    private static ScanListener listener;

    public static synchronized void setListener(ScanListener l) {
        listener = l;
    }

    /**
     * Ends the scan and hands its result to the listener, if any.
     */
    public static void finish(ArrayList<BookRecord> books) {
        ScanListener l;
        synchronized (BookScanState.class) {
            scanning = false;
            l = listener;
        }
        if (l != null) {
            l.onScanned(books);
        }
    }
}
