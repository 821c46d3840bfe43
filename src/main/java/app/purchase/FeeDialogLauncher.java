/*
 * Static entry point for chapter purchase windows. It holds one shared single-chapter FeeWindow
 * and one shared ChapterBatchFeeWindow, each created on first use, rebound to the caller's
 * activity and accessed under LOCK. openFeeWithSource first filters repeat clicks and, for a
 * numeric chapter index, may start a download instead of showing a window. Otherwise windowStyle
 * and feeType choose which window opens. consumePending closes both shared windows and forgets
 * them.
 */
package app.purchase;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.tools.Util;

import download.BookDownloadManager;

import chapter.ChapterCacheChecker;

import download.ChapterDownloader;

/**
 * 章节购买对话框启动器
 */
public class FeeDialogLauncher {

    public static FeeWindow singleFeeWindow;
    /**
     * 选择购买章节窗口
     */
    public static ChapterBatchFeeWindow batchFeeWindow;

    public static String pageSource;

    public static final String FROM_BOOK_DETAIL_SUFFIX = "&from=bookdetail";
    public static final String FROM_READING_SUFFIX = "&from=reading";

    /**
     * TYPE_ALL and TYPE_SINGLE_CHAPTER open the single-chapter window. For the other types, the
     * window depends on windowStyle.
     */
    public static final int TYPE_SINGLE_CHAPTER = 0x0001;
    public static final int TYPE_BATCH = 0x0002;
    public static final int TYPE_CARTOON = 0x0003;
    public static final int TYPE_ALL = 0x0004;

    /**
     * 购买弹窗的同步锁
     */
    public static final Object LOCK = new Object();

    public static boolean isFeeShown;

    /**
     * 打开章节购买对话框
     */
    public static void openFee(Activity activity, String bookId, int feeType, int windowStyle, String chapterId, String chapterIndex, int bookType) {
        openFeeWithSource(activity, bookId, feeType, windowStyle, chapterId, chapterIndex, bookType, null);
    }

    /**
     * 关闭并清除已打开的购买弹窗，couponPending 的单章弹窗除外。
     *
     * @return 是否有弹窗被关闭
     */
    public static boolean consumePending() {
        // Closed windows are dropped, so the next open creates new instances. The result is true
        // if either close reports one.
        synchronized (LOCK) {
            boolean result = false;
            if (singleFeeWindow != null && !singleFeeWindow.couponPending) {
                result = singleFeeWindow.cancelWindow();
                singleFeeWindow = null;
            }
            if (batchFeeWindow != null) {
                result |= batchFeeWindow.dismissWithAnimation();
                batchFeeWindow = null;
            }
            return result;
        }
    }

    /**
     * 打开章节购买对话框
     *
     * @param track        打点
     */
    public static void openFeeWithSource(Activity activity, String bookId, int feeType, int windowStyle, String chapterId, String chapterIndex, int bookType, String track) {
        if (Util.doubleClickFilter(0L)) {
            return;
        }
        // A null or non-numeric chapterIndex leaves -1, which skips the cache and download checks.
        int index = -1;
        try {
            index = Integer.parseInt(chapterIndex);
        } catch (NumberFormatException e) {
        }
        if (feeType != TYPE_ALL && index != -1) {
            // For book type 0, the cache is checked at index - 1, so "5" checks chapter 4. An
            // uncached chapter never opens a window: an unchanged book just returns, while a
            // changed one is set to status 3 and that chapter is downloaded. Resetting the click
            // time lets the next tap pass the filter. A cached chapter falls through to the
            // window.
            if (bookType == 0 && !TextUtils.isEmpty(chapterId)) {
                String path = PATH.getBooksDir() + chapterId;
                if (!ChapterCacheChecker.isChapterCached(path, index - 1)) {
                    if (!APP.isBookChanged(path)) {
                        Util.resetLastClickTime();
                        return;
                    } else {
                        APP.setBookStatus(path, 3);
                        ChapterDownloader.download(path, index - 1, false);
                        Util.resetLastClickTime();
                        return;
                    }
                }
            } else if (bookType == 2 && index > 0 && !(APP.getCurrActivity() instanceof ActivityCartoon)) {
                BookDownloadManager.download(Integer.parseInt(bookId), index, 1);
                Util.resetLastClickTime();
                return;
            }
        }

        // windowStyle 10：单章购买窗口，20：批量购买窗口
        if (windowStyle == 10 && bookType != 2) {
            // A single-chapter style for a non-cartoon book switches feeType to TYPE_CARTOON,
            // which then reaches the windowStyle 10 branch.
            feeType = TYPE_CARTOON;
        }

        // A windowStyle other than 10 or 20 shows nothing unless feeType is TYPE_ALL or
        // TYPE_SINGLE_CHAPTER.
        synchronized (LOCK) {
            if (feeType == TYPE_ALL || feeType == TYPE_SINGLE_CHAPTER) {
                if (singleFeeWindow == null)
                    singleFeeWindow = new FeeWindow(activity);
                singleFeeWindow.attachActivity(activity);
                singleFeeWindow.showFeeWindowFull(bookId, feeType, chapterId, chapterIndex, bookType, 0, track);
            } else if (windowStyle == 10) {
                if (singleFeeWindow == null)
                    singleFeeWindow = new FeeWindow(activity);
                singleFeeWindow.attachActivity(activity);
                singleFeeWindow.showFeeWindowFull(bookId, feeType, chapterId, chapterIndex, bookType, 0, track);
            } else if (windowStyle == 20) {
                if (batchFeeWindow == null)
                    batchFeeWindow = new ChapterBatchFeeWindow(activity);
                batchFeeWindow.attach(activity);
                batchFeeWindow.showWindow(bookId, feeType, chapterId, chapterIndex, bookType, track);
            }
        }
    }

    public static String getPageSource() {
        return pageSource;
    }

    public static void setPageSource(String pageSource) {
        FeeDialogLauncher.pageSource = pageSource;
    }
}
