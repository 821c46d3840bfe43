/*
 * Fetches one chapter per request on a single daemon worker and decides where the result goes.
 * startDownload records a DownloadInfo keyed by the chapter file path and queues a task that
 * fetches the URL straight into that path. On success the task records the chapter in the
 * database, then it notifies DownloadManager's listener. Next it either sends message 111 or 112
 * to a reader showing the same book, or, when the chapter is the one showOpeningTip named, hides
 * the tip and opens the chapter or shows a failure toast. requestAdUnlock feeds this same path
 * once the server returns a chapter URL.
 */
package download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

/**
 * Fetches single chapters of online books into their chapter files and opens books at a chapter.
 * A chapter fetched while its "opening" tip shows is opened in the reader when it arrives; one of the
 * book open in the reader is handed to that reader.
 */
public class ChapterDownloader {
    /**
     * Queried by requestAdUnlock with book_id and chapter_id parameters.
     */
    public static final String URL_AD_UNLOCK = "https://api.bookhub.example/store/chapter/ad_unlock";

    private static final ChapterDownloader instance = new ChapterDownloader();

    public static ChapterDownloader getInstance() {
        return instance;
    }

    private final HashMap<String, DownloadInfo> downloads = new HashMap<>();
    private ExecutorService worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
    /**
     * The chapter file the opening tip waits for; there is only one at a time, and a new tip
     * replaces it.
     */
    private static String openingPath;

    public synchronized void start() {
        if (worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
        }
    }

    /**
     * Opens the book file in the reader, at the chapter when one is given (>= 0).
     */
    public static void openFile(String bookPath, int chapter, boolean fromStart) {
        Activity current = APP.getCurrActivity();
        // Without a current activity the app context is used, and NEW_TASK is added because
        // Android requires it to start an activity from a non-activity context.
        Context context = current != null ? current : APP.getAppContext();
        Intent intent = new Intent(context, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", bookPath);
        if (chapter >= 0) {
            intent.putExtra("ChapIndex", chapter);
        }
        if (fromStart) {
            intent.putExtra("readProgress", 0);
        }
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void download(String bookPath, int chapter, boolean fromStart) {
        // Despite its name, this only opens the book and fetches nothing.
        openFile(bookPath, chapter, fromStart);
    }

    public static void showOpeningTip(String tip, String chapterPath) {
        openingPath = chapterPath;
        APP.showProgressDialog(tip);
    }

    public boolean isCached(String chapterPath) {
        // Only the final chapter file counts; FileFetcher renames its .tmp to that path only once
        // the whole body has arrived.
        return FILE.isExist(chapterPath);
    }

    public synchronized boolean isDownloading(String chapterPath) {
        return downloads.containsKey(chapterPath);
    }

    public synchronized void cancelDownload(String chapterPath) {
        DownloadInfo info = downloads.remove(chapterPath);
        if (info != null) {
            info.status = DownloadInfo.STATUS_NONE;
        }
        // The .tmp is deleted even when nothing was queued, so the next request starts from byte
        // zero instead of resuming.
        FILE.delete(chapterPath + ".tmp");
    }

    public void enqueue(int bookId, int chapter, String bookPath, String coverPath, String url) {
        startDownload(bookId, chapter, bookPath, coverPath, url);
    }

    /**
     * Fetches chapter (0-based) of the book into its chapter file.
     */
    public synchronized void startDownload(final int bookId, final int chapter, final String bookPath,
                                           String coverPath, String url) {
        // The chapter path is the map key, so a chapter is fetched at most once at a time; a
        // repeat while it is queued or running is dropped.
        final String chapterPath = PATH.getChap2Path(bookId, chapter);
        if (downloads.containsKey(chapterPath)) {
            return;
        }
        final DownloadInfo info = new DownloadInfo(chapterPath, chapterPath, url, bookId);
        info.coverPath = coverPath;
        info.id = chapter;
        info.start = chapter;
        // end is chapter + 1, so the range covers just this chapter, and current jumps to end on
        // success.
        info.end = chapter + 1;
        info.current = chapter;
        info.status = DownloadInfo.STATUS_WAITING;
        downloads.put(chapterPath, info);
        worker.execute(() -> {
            synchronized (this) {
                if (downloads.get(chapterPath) != info) {
                    return;
                }
                info.status = DownloadInfo.STATUS_RUNNING;
            }
            boolean done;
            try {
                done = FileFetcher.fetch(info.url, chapterPath, (now, total) -> {
                    info.progress = DownloadInfo.getProgress(now, total);
                    return info.status == DownloadInfo.STATUS_RUNNING;
                });
            } catch (Exception e) {
                done = false;
            }
            synchronized (this) {
                // Removed only if the entry is still this info, because cancelDownload or
                // onChapterDownloaded may have dropped it and a newer request for the chapter may
                // now be in the map.
                if (downloads.get(chapterPath) == info) {
                    downloads.remove(chapterPath);
                }
                info.status = done ? DownloadInfo.STATUS_FINISHED : DownloadInfo.STATUS_NONE;
            }
            if (done) {
                info.current = info.end;
                // The database hears of the chapter only on success; bookPath is null when
                // requestAdUnlock found no book record.
                DBAdapter.getInstance().updateStoreBook(bookPath, bookId, chapterPath);
            }
            DownloadManager.getInstance().notifyChanged(info, done);
            Activity current = APP.getCurrActivity();
            // Uses whatever activity is current when the fetch ends, not when the chapter was
            // queued.
            if (current instanceof Activity_BookBrowser_TXT && ((Activity_BookBrowser_TXT) current).getBookId2() == bookId) {
                // The book is open: its reader appends the chapter and goes on into it (112: it did not come).
                if (chapterPath.equals(openingPath)) {
                    // The reader takes over this chapter, so the tip target is dropped without
                    // hiding the dialog here.
                    openingPath = null;
                }
                APP.sendMessageWhat(done ? 111 : 112, chapterPath);
            } else if (chapterPath.equals(openingPath)) {
                openingPath = null;
                APP.hideProgressDialog();
                if (done) {
                    // Opens the book file if it exists, otherwise the lone chapter file, at this
                    // chapter index.
                    openFile(FILE.isExist(bookPath) ? bookPath : chapterPath, chapter, false);
                } else {
                    APP.showToast(R.string.download_fail);
                }
            }
        });
    }

    /**
     * The reader has the chapter: it no longer counts as fetching.
     */
    public synchronized void onChapterDownloaded(String chapterPath) {
        downloads.remove(chapterPath);
    }

    /**
     * Asks the server to unlock the chapter for a watched ad; an unlocked chapter is fetched and
     * opened.
     */
    public void requestAdUnlock(final int bookId, final int chapterId) {
        AppHttpClient client = new AppHttpClient((OnHttpEventListener) (event, what, data) -> {
            // Only what 0 and what 5 are acted on: 0 shows the failure toast, and 5 parses data as
            // the JSON response.
            if (what == 0) {
                APP.showToast(R.string.download_fail);
            } else if (what == 5) {
                try {
                    JSONObject json = new JSONObject((String) data);
                    JSONObject body = json.optJSONObject("body");
                    // A code other than 0 (a missing code is read as -1) or a missing body object
                    // counts as a refusal.
                    if (json.optInt("code", -1) != 0 || body == null) {
                        APP.showToast(R.string.download_fail);
                        return;
                    }
                    BookItem book = DBAdapter.getInstance().queryBookID(bookId);
                    // chapterId is the server's 1-based id and local chapter files use 0-based
                    // indexes, so chapter_id 5 maps to index 4.
                    String chapterPath = PATH.getChap2Path(bookId, chapterId - 1);
                    // The tip is set before startDownload so the worker finds this path in
                    // openingPath and opens the chapter when it lands.
                    showOpeningTip(APP.getString(R.string.opening_tip), chapterPath);
                    // A book missing from the database gives a null book path, and no cover is
                    // passed.
                    startDownload(bookId, chapterId - 1, book == null ? null : book.mFile, null, body.optString("url"));
                } catch (Exception e) {
                    APP.showToast(R.string.download_fail);
                }
            }
        });
        client.get(URL_AD_UNLOCK + "?book_id=" + bookId + "&chapter_id=" + chapterId);
    }
}
