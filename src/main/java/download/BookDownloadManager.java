package download;

import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.nativeBookStore.model.BookEntity;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.R;

import java.util.Locale;

import bookcache.BookCacheManager;

/**
 * Book-level download rules and entry points: which books are online or finished, where a saved
 * position points, and opening a store book at a chapter (fetching the chapter first when it is
 * not there yet).
 */
public class BookDownloadManager {
    public static final String URL_CHAPTER = "https://api.bookhub.example/download/chapter";
    /**
     * Store book type of comics.
     */
    public static final int TYPE_CARTOON = 2;

    public static boolean isCartoon(int type) {
        return type == TYPE_CARTOON;
    }

    public static boolean isCartoon(BookEntity entity) {
        return entity != null && entity.getExt() != null && isCartoon(entity.getExt().mBookType);
    }

    /**
     * A finished download records the file size on the shelf entry.
     */
    public static boolean isDownloadComplete(int downTotalSize) {
        return downTotalSize > 0;
    }

    public static boolean isDownloaded(BookItem item) {
        return item != null && isDownloadComplete(item.mDownTotalSize);
    }

    public static boolean isDownloading(String path) {
        return BookDownloadTask.getInstance().isDownloading(path);
    }

    /**
     * A store book (it has a store id) read chapter by chapter.
     */
    public static boolean isOnlineBook(BookItem item) {
        return item != null && item.mBookID > 0;
    }

    /**
     * Store books without a file of their own have nothing to locate.
     */
    public static boolean shouldHideLocation(BookItem item) {
        return item == null || "Net_Book_Path".equals(item.mFile) || !FILE.isExist(item.mFile);
    }

    /**
     * Formats that open through a plugin (PDF and office files).
     */
    public static boolean isPluginBook(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        switch (format.toLowerCase(Locale.ROOT)) {
            case "pdf":
            case "doc":
            case "docx":
            case "wps":
            case "xls":
            case "xlsx":
            case "et":
            case "ppt":
            case "pptx":
            case "dps":
                return true;
            default:
                return false;
        }
    }

    /**
     * A saved position reads "chapter" and "page" as its first two numbers; missing ones are 0.
     */
    public static int[] decodePosition(String position) {
        int[] result = new int[2];
        if (TextUtils.isEmpty(position)) {
            return result;
        }
        String[] parts = position.split("\\D+");
        int found = 0;
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                result[found] = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                result[found] = 0;
            }
            if (++found == 2) {
                break;
            }
        }
        return result;
    }

    public static int[] parseReadPosition(String position) {
        return decodePosition(position);
    }

    /**
     * Where the screenshot shared from a reading position is saved.
     */
    public static String getShareImagePath(String position) {
        int[] pos = decodePosition(position);
        return PATH.getImageSaveDir() + "share_" + pos[0] + "_" + pos[1] + ".jpg";
    }

    public static void openOnlineBook(int bookId, int chapter, int page) {
        openBook(bookId, chapter, page, null);
    }

    public static void openBook(int bookId, int chapter, int page) {
        openBook(bookId, chapter, page, null);
    }

    /**
     * Opens the store book at the chapter (0-based, -1 for the saved position). The book's file
     * opens when it is there; otherwise the chapter is fetched and then opened.
     */
    public static void openBook(int bookId, int chapter, int page, String trackMsg) {
        BookItem item = DBAdapter.getInstance().queryBookID(bookId);
        if (item != null && FILE.isExist(item.mFile)) {
            ChapterDownloader.openFile(item.mFile, chapter, false);
            return;
        }
        int index = Math.max(chapter, 0);
        String chapterPath = PATH.getChap2Path(bookId, index);
        String bookPath = item == null ? null : item.mFile;
        if (FILE.isExist(chapterPath)) {
            ChapterDownloader.openFile(FILE.isExist(bookPath) ? bookPath : chapterPath, index, false);
            return;
        }
        String url = URL_CHAPTER + "?book_id=" + bookId + "&chapter_id=" + (index + 1);
        if (!TextUtils.isEmpty(trackMsg)) {
            url += "&track=" + android.net.Uri.encode(trackMsg);
        }
        ChapterDownloader.showOpeningTip(APP.getString(R.string.opening_tip), chapterPath);
        ChapterDownloader.getInstance().startDownload(bookId, index, bookPath, null, url);
    }

    /**
     * chapterId is 1-based.
     */
    public static void download(int bookId, int chapterId, int page) {
        openBook(bookId, chapterId - 1, page);
    }

    /**
     * Starts the queued chapter tasks of a comic (see BookCacheManager.addTasks).
     */
    public static void startDownload(String bookId, String coverPath, int type, boolean showTip) {
        if (showTip) {
            APP.showToast(R.string.txt_tip_addbooktodownload);
        }
        BookCacheManager.getInstance().startTasks(bookId);
    }
}
