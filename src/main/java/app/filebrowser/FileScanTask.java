/*
 * Scans a root folder for files whose names match the given suffixes and reports each accepted
 * file to a ScanListener as it is found. Afterwards run sorts the results by the saved sort
 * preference, inserts letter headers for name sort, and flags files whose path matches a book
 * already in the database. onScanFinished is delivered from the finally block every time, with
 * null when the scan itself failed.
 */
package app.filebrowser;

import app.common.BookFile;

import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.read.Book.BookItem;

import app.filebrowser2.FileNameFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileScanTask implements Runnable {

    public String rootPath;
    public String[] suffixes;
    public ScanListener listener;
    /**
     * Volatile so that a cancel set from another thread is seen by the filter, which then rejects
     * every further entry.
     */
    public volatile boolean cancelled = false;

    /**
     * Counts only accepted files whose isReady() is true, so it can be lower than the number of
     * files collected.
     */
    public int scannedCount;

    public static final long SIZE_LIMIT = 10 * 1024;


    public FileScanTask(String scanRootPath, String[] suffixes, ScanListener listener) {
        this.rootPath = scanRootPath;
        this.suffixes = suffixes;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Strips one trailing slash from the root path.
        if (rootPath.endsWith("/")) {
            rootPath = rootPath.substring(0, rootPath.length() - 1);
        }
        ArrayList<BookFile> all = scanFiles();
        try {
            int sortType = SPHelper.getInstance().getInt("fileSortType", 1);
            // isDesc is true, so with the default type 1 directories come first and names run in
            // ascending pinyin order.
            Comparator<BookFile> comparator = FileComparators.createComparator(sortType, true);
            if (all != null && !all.isEmpty() && comparator != null) {
                Collections.sort(all, comparator);// 排序
                // Headers are added only after sorting, because a new header is inserted whenever
                // the letter changes from the previous entry.
                if (sortType == 1) {
                    //增加A、B、C等索引字母
                    LocalFileManager.getInstance().addSectionHeaders(all);
                }
                ArrayList<BookItem> boos = DBAdapter.queryALLBook();
                if(boos==null || boos.size()==0) {
                    // Returning here still runs the finally block, so the listener gets the sorted
                    // list with no file marked as imported.
                    return;
                }
                // Marks each scanned file whose path equals a stored book's mFile; the inner break
                // stops at the first match for each book.
                for (BookItem item : boos) {
                    if (!TextUtils.isEmpty(item.mFile)) {
                        for (BookFile file : all) {
                            if (!TextUtils.isEmpty(file.getPath())) {
                                if (file.getPath().equals(item.mFile)) {
                                    file.isChecked = true;
                                    break;
                                }
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (listener != null) {
                // Runs on the scan thread even after an exception. all may be null, and the second
                // argument is always true here.
                listener.onScanFinished(all, true);
            }
        }
    }

    /**
     * 本地文件搜索
     */
    private ArrayList<BookFile> scanFiles() {
        try {
            scannedCount = 0;

            File rootFile = new File(rootPath);
            if ((!rootFile.exists() || !rootFile.isDirectory()) && rootPath.equals("/"))
                return null;

            final ArrayList<BookFile> files = new ArrayList<>();
            FileNameFilter filter = new FileNameFilter(suffixes, true) {
                @Override
                public boolean accept(File dir, String name) {
                    if (isCancelled(FileScanTask.this)) {
                        return false;
                    }
                    boolean accept = super.accept(dir, name);
                    if (accept) {
                        if (isCancelled(FileScanTask.this)) {
                            return false;
                        }
                        // Unreadable files are rejected and never added, even when the suffix
                        // matched.
                        if (!currentFile.canRead()) {
                            return false;
                        }

                        BookFile file = new BookFile(this.currentFile);

                        files.add(file);

                        if (file.isReady()) {
                            // incrementScanned returns the value from before the increment, but
                            // the listener call below reads the updated count.
                            incrementScanned(FileScanTask.this);
                        }

                        if (getListener(FileScanTask.this) != null) {
                            getListener(FileScanTask.this).onFileScanned(file, getScannedCount(FileScanTask.this));
                        }
                    }

                    return accept;
                }
            };

            // The returned array is ignored; the results come from the filter adding to files as a
            // side effect.
            rootFile.listFiles(filter);

            return files;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isCancelled(FileScanTask inst) {
        return inst.cancelled;
    }

    public static int getScannedCount(FileScanTask inst) {
        return inst.scannedCount;
    }

    public static int incrementScanned(FileScanTask inst) {
        return inst.scannedCount++;
    }

    public static ScanListener getListener(FileScanTask inst) {
        return inst.listener;
    }

    /**
     * 搜索监听
     */
    public interface ScanListener {
        /**
         * 搜索前
         *
         * @param refresh 是否是刷新
         */
        void onScanStart(boolean refresh);

        /**
         * 扫描到文件
         *
         * @param file         文件
         * @param scannedCount 扫描到的数量
         */
        void onFileScanned(BookFile file, int scannedCount);

        /**
         * 搜索完成
         *
         * @param files         搜索到的文件
         */
        void onScanFinished(ArrayList<BookFile> files, boolean fullScanCount);
    }
}
