package order;

import android.app.Activity;

import com.torbedor.iReader.app.PATH;

import app.purchase.FeeDialogLauncher;

/**
 * Orders a chapter the reader needs but does not have: the fee flow checks price and balance,
 * downloads the chapter when it is free or bought, and otherwise offers to buy it.
 */
public final class ChapterOrderManager {

    /** Request type the reader uses for a comic chapter. */
    public static final int TYPE_CARTOON = 2;

    private static final ChapterOrderManager INSTANCE = new ChapterOrderManager();

    private ChapterOrderManager() {
    }

    public static ChapterOrderManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param openSource   where the reader asked from, kept as the order's track
     * @param file         the book file, null when the request carries none
     * @param type         1 book without file, 2 comic, 3 online book
     * @param chapterIndex chapter number counted from 1
     * @param online       1 for an online book
     */
    public void openChapter(Activity activity, int openSource, String bookId, String file, int type,
                            String chapterIndex, int online) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String bookFile = relativeBookFile(file);
        String track = "reader_" + openSource + "_" + online;
        if (type == TYPE_CARTOON) {
            FeeDialogLauncher.openFeeWithSource(activity, bookId, FeeDialogLauncher.TYPE_ALL, 10,
                    bookFile, chapterIndex, 2, track);
        } else {
            FeeDialogLauncher.openFeeWithSource(activity, bookId, FeeDialogLauncher.TYPE_SINGLE_CHAPTER, 0,
                    bookFile, chapterIndex, 0, track);
        }
    }

    /** The fee flow names book files relative to the books folder. */
    private static String relativeBookFile(String file) {
        if (file == null) {
            return "";
        }
        String booksDir = PATH.getBooksDir();
        return file.startsWith(booksDir) ? file.substring(booksDir.length()) : file;
    }
}
