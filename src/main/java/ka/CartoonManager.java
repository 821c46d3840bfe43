package ka;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.FileFetcher;

/**
 * Fetches single comic chapters and opens them in the comic reader.
 */
public class CartoonManager {
    private static final CartoonManager instance = new CartoonManager();

    public static CartoonManager getInstance() {
        return instance;
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);
    private String openPath;

    public static String getChapterPath(String bookId, int chapterId) {
        return PATH.getCartoonSubDir(bookId) + chapterId + ".zip";
    }

    /**
     * Forgets the chapter that was waiting to open.
     */
    public synchronized void reset() {
        openPath = null;
    }

    /**
     * Returns the chapter's file path at once; the file is fetched when missing, and opened once
     * there when open is set.
     */
    public String downloadChapter(final String url, String bookId, int chapterId, boolean open) {
        final String path = getChapterPath(bookId, chapterId);
        if (FILE.isExist(path)) {
            return path;
        }
        synchronized (this) {
            if (open) {
                openPath = path;
            }
        }
        worker.execute(() -> {
            boolean ok;
            try {
                ok = FileFetcher.fetch(url, path, null);
            } catch (Exception e) {
                ok = false;
            }
            boolean openNow;
            synchronized (this) {
                openNow = path.equals(openPath);
                if (openNow) {
                    openPath = null;
                }
            }
            if (!ok) {
                APP.showToast(R.string.download_fail);
            } else if (openNow) {
                Activity activity = APP.getCurrActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> openChapter(path));
                }
            }
        });
        return path;
    }

    /**
     * Opens a fetched chapter in the comic reader; a missing file waits for its download.
     */
    public void openChapter(String path) {
        if (!FILE.isExist(path)) {
            synchronized (this) {
                openPath = path;
            }
            return;
        }
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityCartoon.class);
        intent.putExtra("FilePath", path);
        activity.startActivity(intent);
    }
}
