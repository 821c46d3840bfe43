/*
 * Runs bought chapter packs one at a time on a single daemon worker. startBatchDownload records a
 * DownloadInfo keyed by book path and queues runPack, which fetches the zip, unpacks each entry
 * into its chapter file and then drops the pack from the map. The packs map, each info's status
 * and syncPending are shared between caller threads and the worker and are touched under the
 * instance lock, while the fetch and unpack run outside it. Calling remove before a pack runs
 * makes runPack skip it; calling it during the fetch stops the fetch at its next progress step.
 */
package download;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.bookshelf.DownloadUrlCache;

/**
 * Fetches bought chapter packs: a zip of the chapters start..end of a book, unpacked into the
 * book's chapter files. Progress goes to DownloadManager's listener; when a pack is in, the shelf
 * needs a sync (isSyncPending) and message 122 carries the book path.
 */
public class BookshelfSync {
    private static final BookshelfSync instance = new BookshelfSync();

    public static BookshelfSync getInstance() {
        return instance;
    }

    private final HashMap<String, DownloadInfo> packs = new HashMap<>();
    /**
     * A single thread, so packs run in the order they were queued; start() builds a new one only
     * if this one has been shut down.
     */
    private ExecutorService worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
    /**
     * Set by each finished pack and cleared only through setSyncPending; a failed pack leaves it
     * as it was.
     */
    private boolean syncPending;

    public synchronized void start() {
        if (worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
        }
    }

    public synchronized boolean isSyncPending() {
        return syncPending;
    }

    public synchronized void setSyncPending(boolean pending) {
        syncPending = pending;
    }

    /**
     * Drops the pack download of the book at path.
     */
    public synchronized void remove(String bookPath) {
        DownloadInfo info = packs.remove(bookPath);
        if (info != null) {
            info.status = DownloadInfo.STATUS_NONE;
        }
    }

    public void syncBook(int bookId, String price, int startChapter, int endChapter, String coverPath, String urlKey,
                         String bookPath) {
        startBatchDownload(bookId, price, startChapter, endChapter, coverPath, urlKey, bookPath);
    }

    /**
     * urlKey is a DownloadUrlCache key (or the URL itself).
     */
    public synchronized void startBatchDownload(final int bookId, String price, int startChapter, int endChapter,
                                                String coverPath, String urlKey, final String bookPath) {
        // Only one pack per book at a time: a second request for the same book while one waits or
        // runs is dropped, even with another chapter range.
        if (packs.containsKey(bookPath)) {
            return;
        }
        // Key and file path are both the book path; runPack removes the entry by key and sends
        // filePath with the finish message.
        final DownloadInfo info = new DownloadInfo(bookPath, bookPath, DownloadUrlCache.getInstance().get(urlKey), bookId);
        info.coverPath = coverPath;
        info.start = startChapter;
        info.end = endChapter;
        // current and id start at the first chapter; unpack raises current and moves id as entries
        // are written.
        info.current = startChapter;
        info.id = startChapter;
        info.status = DownloadInfo.STATUS_WAITING;
        packs.put(bookPath, info);
        worker.execute(() -> runPack(info));
    }

    private void runPack(final DownloadInfo info) {
        synchronized (this) {
            // The pack may have been removed, or replaced by a newer request for the same book,
            // while it waited; in that case this queued run does nothing.
            if (packs.get(info.key) != info) {
                return;
            }
            info.status = DownloadInfo.STATUS_RUNNING;
        }
        // The zip goes beside the first chapter's file with a .pack suffix, and FileFetcher writes
        // it as .pack.tmp until it is complete.
        String zipPath = PATH.getChap2Path(info.bookId, info.start) + ".pack";
        boolean done;
        try {
            // The fetch keeps going only while status stays RUNNING; unpack runs only if the fetch
            // returned true, and an exception from either counts as failure.
            done = FileFetcher.fetch(info.url, zipPath, (now, total) -> {
                info.progress = DownloadInfo.getProgress(now, total);
                return info.status == DownloadInfo.STATUS_RUNNING;
            }) && unpack(info, zipPath);
        } catch (Exception e) {
            done = false;
        }
        // The zip is removed whatever the outcome.
        FILE.delete(zipPath);
        synchronized (this) {
            // Removing the entry lets the same book be requested again.
            packs.remove(info.key);
            info.status = done ? DownloadInfo.STATUS_FINISHED : DownloadInfo.STATUS_NONE;
            if (done) {
                syncPending = true;
            }
        }
        // The dialog is hidden in both outcomes before the listener hears the result.
        APP.hideProgressDialog();
        DownloadManager.getInstance().notifyChanged(info, done);
        if (done) {
            APP.sendMessageWhat(BookDownloadTask.MSG_FINISH, info.filePath);
        } else {
            APP.showToast(R.string.download_fail);
        }
    }

    /**
     * Each zip entry is one chapter, named by its 0-based index ("12" or "12.chap2").
     */
    private boolean unpack(DownloadInfo info, String zipPath) throws Exception {
        // Counts written entries, so a zip with no file entries counts as a failed pack.
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[16384];
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last path part of the entry name is used, and only the text before its
                // first dot is parsed, so "12.chap2" and "dir/12" both go to chapter index 12; a
                // name that is not a number throws and fails the whole pack.
                String name = new File(entry.getName()).getName();
                int dot = name.indexOf('.');
                int index = Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
                String target = PATH.getChap2Path(info.bookId, index);
                new File(target).getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // Reads only to the end of the current entry, where ZipInputStream reports the
                    // end.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                count++;
                // current becomes one past the highest chapter written, in any entry order: with
                // start 2, entries 5 then 3 leave current at 6, and id ends as 3, the last entry
                // written.
                info.current = Math.max(info.current, index + 1);
                info.id = index;
                // Each chapter is reported as a progress step with success false; runPack's final
                // notify carries the outcome.
                DownloadManager.getInstance().notifyChanged(info, false);
            }
        }
        return count > 0;
    }
}
