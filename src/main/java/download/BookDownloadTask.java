package download;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.common.BookFile;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads whole book files, one at a time, keyed by the local file path. Progress goes to the
 * app's current handler as message 121 (data "downloadInfo"), a finished file as 122 and 123 (obj
 * the path) after the book is on the shelf, a failure as 120 (obj the path).
 */
public class BookDownloadTask {
    public static final String URL_BOOK_DOWNLOAD = "https://api.bookhub.example/download/book?book_id=";

    public static final int MSG_FAIL = 120;
    public static final int MSG_PROGRESS = 121;
    public static final int MSG_FINISH = 122;
    public static final int MSG_FINISH_TIP = 123;

    private static final BookDownloadTask instance = new BookDownloadTask();

    public static BookDownloadTask getInstance() {
        return instance;
    }

    public final LinkedHashMap<String, DownloadInfo> tasks = new LinkedHashMap<>();
    private ExecutorService worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
    private boolean started = true;
    private boolean pending;
    /**
     * The path whose "opening" tip is showing, closed when that download ends.
     */
    private static String openingPath;

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Starts taking work again and queues every waiting task.
     */
    public synchronized void start() {
        if (worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
        }
        started = true;
        for (DownloadInfo info : tasks.values()) {
            if (info.status == DownloadInfo.STATUS_WAITING) {
                submit(info);
            }
        }
    }

    /**
     * Pauses every running or waiting task and stops the worker.
     */
    public synchronized void stop() {
        started = false;
        for (DownloadInfo info : tasks.values()) {
            if (info.status == DownloadInfo.STATUS_RUNNING || info.status == DownloadInfo.STATUS_WAITING) {
                info.status = DownloadInfo.STATUS_PAUSED;
            }
        }
        worker.shutdown();
    }

    public String getDownloadUrl(int bookId) {
        return URL_BOOK_DOWNLOAD + bookId;
    }

    /**
     * Queues the book file; an existing task for the path is replaced. Returns the task key (the
     * path).
     */
    public synchronized String startDownload(int bookId, String filePath, int fileSize, String coverPath, String url,
                                             HashMap<String, Object> extras) {
        DownloadInfo old = tasks.get(filePath);
        if (old != null && (old.status == DownloadInfo.STATUS_RUNNING || old.status == DownloadInfo.STATUS_WAITING)
                && TextUtils.equals(old.url, url)) {
            return filePath;
        }
        if (old != null && old.status != DownloadInfo.STATUS_FINISHED) {
            old.status = DownloadInfo.STATUS_NONE;
        }
        DownloadInfo info = new DownloadInfo(filePath, filePath, url, bookId);
        info.totalSize = fileSize;
        info.coverPath = coverPath;
        info.extras = extras;
        info.status = DownloadInfo.STATUS_WAITING;
        tasks.put(filePath, info);
        submit(info);
        return filePath;
    }

    /**
     * Host call for plugins: the file goes into the books folder under fileName.
     */
    public String startDownload(int bookId, String url, int type, String fileName, boolean isNewVersion,
                                HashMap<String, Object> extras) {
        String path = PATH.getBooksDir() + fileName;
        if (isNewVersion) {
            FILE.delete(path);
        }
        return startDownload(bookId, path, 0, "", url, extras);
    }

    public String start(int bookId, String filePath, int fileSize, String coverPath, String url,
                        HashMap<String, Object> extras) {
        return startDownload(bookId, filePath, fileSize, coverPath, url, extras);
    }

    public String addTask(int bookId, String filePath, int fileSize, String coverPath, String url,
                          HashMap<String, Object> extras) {
        return startDownload(bookId, filePath, fileSize, coverPath, url, extras);
    }

    public String enqueueDrm(int bookId, String filePath, int fileSize, String coverPath, String url,
                             HashMap<String, Object> extras) {
        return startDownload(bookId, filePath, fileSize, coverPath, url, extras);
    }

    /**
     * Same as enqueueDrm, with the DRM licence asked for once the file is there.
     */
    public String enqueueDrmWithAuth(int bookId, String filePath, int fileSize, String coverPath, String url,
                                     HashMap<String, Object> extras) {
        HashMap<String, Object> all = extras == null ? new HashMap<>() : new HashMap<>(extras);
        all.put("getDRMAuth", true);
        return startDownload(bookId, filePath, fileSize, coverPath, url, all);
    }

    /**
     * Queues one file (a chapter of the book at bookPath) into targetPath.
     */
    public String enqueue(int bookId, String targetPath, String bookPath, String coverPath, String url) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("bookPath", bookPath);
        return startDownload(bookId, targetPath, 0, coverPath, url, extras);
    }

    /**
     * Puts the book on the shelf: a known task is resumed, an unknown book gets a shelf entry
     * that waits for its file.
     */
    public synchronized void addTask(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (tasks.containsKey(path)) {
            startTask(path);
            return;
        }
        if (DBAdapter.getInstance().queryBook(path) == null) {
            BookItem item = new BookItem();
            item.mFile = path;
            item.mName = FILE.getNameNoPostfix(path);
            item.mType = BookFile.getLegacyTypeFromPath(path);
            item.mDownStatus = DownloadInfo.STATUS_WAITING;
            DBAdapter.getInstance().insertBook(item);
        }
    }

    public synchronized DownloadInfo getDownloadInfo(String path) {
        return path == null ? null : tasks.get(path);
    }

    public DownloadInfo getTask(String path) {
        return getDownloadInfo(path);
    }

    public DownloadInfo getInfo(String path) {
        return getDownloadInfo(path);
    }

    public DownloadInfo findDownload(String path) {
        return getDownloadInfo(path);
    }

    public synchronized boolean isDownloading(String path) {
        DownloadInfo info = getDownloadInfo(path);
        return info != null && (info.status == DownloadInfo.STATUS_RUNNING || info.status == DownloadInfo.STATUS_WAITING);
    }

    public synchronized boolean isRunning(String key) {
        DownloadInfo info = getDownloadInfo(key);
        return info != null && info.status == DownloadInfo.STATUS_RUNNING;
    }

    public synchronized boolean isWaiting(String key) {
        DownloadInfo info = getDownloadInfo(key);
        return info != null && info.status == DownloadInfo.STATUS_WAITING;
    }

    public synchronized void pauseTask(String path) {
        DownloadInfo info = getDownloadInfo(path);
        if (info != null && info.status != DownloadInfo.STATUS_FINISHED) {
            info.status = DownloadInfo.STATUS_PAUSED;
        }
    }

    public synchronized void startTask(String path) {
        DownloadInfo info = getDownloadInfo(path);
        if (info != null && info.status != DownloadInfo.STATUS_RUNNING && info.status != DownloadInfo.STATUS_FINISHED) {
            info.status = DownloadInfo.STATUS_WAITING;
            submit(info);
        }
    }

    /**
     * Stops the task and forgets it; the partial file stays for a later resume.
     */
    public synchronized void removeTask(String path) {
        DownloadInfo info = tasks.remove(path);
        if (info != null && info.status != DownloadInfo.STATUS_FINISHED) {
            info.status = DownloadInfo.STATUS_NONE;
        }
    }

    /**
     * Stops the task, forgets it and drops the partial file.
     */
    public synchronized void cancelTask(String path) {
        removeTask(path);
        FILE.delete(path + ".tmp");
    }

    /**
     * Shows the "opening" progress while the file at path is fetched; it closes when that
     * download ends.
     */
    public static void showOpeningTip(String tip, String path) {
        openingPath = path;
        APP.showProgressDialog(tip);
    }

    private void submit(final DownloadInfo info) {
        if (!started) {
            return;
        }
        worker.execute(() -> run(info));
    }

    private void run(final DownloadInfo info) {
        synchronized (this) {
            if (info.status != DownloadInfo.STATUS_WAITING || tasks.get(info.key) != info) {
                return;
            }
            info.status = DownloadInfo.STATUS_RUNNING;
        }
        boolean done;
        try {
            final int[] lastPercent = {-1};
            done = FileFetcher.fetch(info.url, info.filePath, (now, total) -> {
                info.downloadedSize = now;
                if (total > 0) {
                    info.totalSize = total;
                }
                info.progress = DownloadInfo.getProgress(now, info.totalSize);
                if ((int) info.progress != lastPercent[0]) {
                    lastPercent[0] = (int) info.progress;
                    Message msg = Message.obtain();
                    msg.what = MSG_PROGRESS;
                    Bundle data = new Bundle();
                    data.putSerializable("downloadInfo", info);
                    msg.setData(data);
                    APP.sendMessage(msg);
                }
                return info.status == DownloadInfo.STATUS_RUNNING;
            });
        } catch (Exception e) {
            done = false;
        }
        if (done) {
            synchronized (this) {
                info.status = DownloadInfo.STATUS_FINISHED;
                info.progress = 100;
            }
            putOnShelf(info);
            closeOpeningTip(info.filePath);
            APP.sendMessageWhat(MSG_FINISH, info.filePath);
            APP.sendMessageWhat(MSG_FINISH_TIP, info.filePath);
        } else if (info.status == DownloadInfo.STATUS_RUNNING) {
            synchronized (this) {
                info.status = DownloadInfo.STATUS_NONE;
            }
            closeOpeningTip(info.filePath);
            APP.sendMessageWhat(MSG_FAIL, info.filePath);
        }
    }

    private static void closeOpeningTip(String path) {
        if (path != null && path.equals(openingPath)) {
            openingPath = null;
            APP.hideProgressDialog();
        }
    }

    /**
     * A finished book file is recorded on the shelf with its size. A chapter file is not a book:
     * the book put on the shelf under bookPath is read from it (DBAdapter.updateStoreBook).
     */
    private void putOnShelf(DownloadInfo info) {
        if (info.extras != null && info.extras.containsKey("bookPath")) {
            DBAdapter.getInstance().updateStoreBook((String) info.extras.get("bookPath"), info.bookId, info.filePath);
            return;
        }
        long size = new File(info.filePath).length();
        BookItem item = DBAdapter.getInstance().queryBook(info.filePath);
        if (item == null) {
            item = new BookItem();
            item.mFile = info.filePath;
            item.mName = FILE.getNameNoPostfix(info.filePath);
            item.mBookID = info.bookId;
            item.mType = BookFile.getLegacyTypeFromPath(info.filePath);
            item.mCoverPath = info.coverPath;
            item.mDownUrl = info.url;
            item.mDownStatus = 0;
            item.mDownTotalSize = (int) size;
            DBAdapter.getInstance().insertBook(item);
        } else {
            item.mDownStatus = 0;
            item.mDownTotalSize = (int) size;
            DBAdapter.getInstance().updateBook(item);
        }
    }
}
