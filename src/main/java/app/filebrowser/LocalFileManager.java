/*
 * Singleton that drives the local file browser's long-running work: starting a scan, deleting,
 * unimporting and importing books, filtering files by existing shelf records, and refreshing an
 * entry after a move. Each of these runs on a newly started thread and reports through
 * ResultCallback, ItemCallback or PathCallback from that thread. The dialog helpers register a
 * ListenerDialogEvent with the activity and then post the title and text to its UI handler, and
 * the chosen answer starts the work. The deleting and scanning flags are shared across calls: a
 * running loop stops early once its flag turns false.
 */
package app.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.bookshelf2.BookOperator;
import app.bookshelf2.BookRecord;
import app.bookshelf2.FileInfoDialog;

import app.common.BookFile;

import app.filebrowser2.DeletableChecker;
import app.filebrowser2.FileBatchRemover;
import app.filebrowser2.FileNameFilter;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.read.R;

import download.BookDownloadManager;
import plugin.PdfPluginHelper;

import java.io.File;
import java.util.ArrayList;

public class LocalFileManager {

    /**
     * Created lazily by getInstance; the lock object is BookOperator.class.
     */
    public static LocalFileManager instance;

    // 是否正在删除
    public boolean deleting = false;
    // 是否正在取消导入
    public boolean scanning = false;

    /**
     * 获取实例
     */
    public static LocalFileManager getInstance() {
        // Checked twice so the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (BookOperator.class) {
                if (instance == null) {
                    instance = new LocalFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动本地扫描
     */
    public void startScan(String scanRootPath, Handler handler, final FileScanTask.ScanListener listener, boolean refresh) {
        if (listener != null) {
            // onScanStart runs on the caller's thread before the scan thread starts; all later
            // listener calls come from the scan thread.
            listener.onScanStart(refresh);
        }
        // Every scan uses the full book extension list.
        String[] wantFileTypeSuffixes = FileNameFilter.ALL_BOOK_EXTENSIONS;

        FileScanTask fileScanTask = new FileScanTask(scanRootPath, wantFileTypeSuffixes, listener);
        Thread thread = new Thread(fileScanTask);
        thread.start();
    }

    /**
     * 删除文件相关操作（文件manager处理）
     *
     * @param resultCallback    删除结果回调
     * @param onlyImportedBooks false-只删除 selected 为 true 的书籍
     */
    public void deleteFiles(final ArrayList<BookFile> books, final ResultCallback resultCallback, final boolean onlyImportedBooks) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Set before onStart so the loop condition holds from the first book.
                deleting = true;
                if (resultCallback != null) {
                    resultCallback.onStart();
                }

                ArrayList<BookFile> deletedBooks = new ArrayList<>();
                int deleteCount = 0;

                try {
                    DeletableChecker fileChecker = new DeletableChecker();
                    DBAdapter dbAdapter = DBAdapter.getInstance();

                    // The loop ends early if deleting turns false; books after that point are
                    // neither checked nor reported.
                    for (int i = 0; i < books.size() && deleting; i++) {
                        BookFile book = books.get(i);

                        // With onlyImportedBooks true, every deletable book is removed but only
                        // selected ones are counted. With false, only selected books are touched.
                        // So deleteCount can be smaller than deletedBooks.size().
                        if (onlyImportedBooks) {
                            if (fileChecker.canDelete(new File(book.getPath()))) {
                                // The database record for the book's path is removed only after
                                // canDelete accepts a File at that path.
                                dbAdapter.deleteBook(book.getPath());
                                deletedBooks.add(book);

                                if (book.selected) {
                                    deleteCount++;
                                }
                            }
                        } else {
                            if (book.selected && fileChecker.canDelete(new File(book.getPath()))) {
                                dbAdapter.deleteBook(book.getPath());
                                deletedBooks.add(book);
                                deleteCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success or an exception, so the caller gets whatever was deleted
                    // before any failure.
                    if (resultCallback != null) {
                        resultCallback.onComplete(deletedBooks, deleteCount);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 确认删除对话框
     *
     * @param activity          父activity
     * @param books             需要删除的图书
     * @param resultCallback    删除结果回调
     * @param onlyImportedBooks false-只删除 selected 为 true 的书籍
     */
    public void confirmDelete(Activity activity, final ArrayList<BookFile> books, final ResultCallback resultCallback, final boolean onlyImportedBooks) {
        // No dialog is shown for a null or empty list.
        if (books == null || books.size() == 0) return;

        String title = APP.getString(R.string.public_remove_confirm);
        String text = APP.getString(R.string.file_delete);

        // The activity must be an ActivityBase, otherwise this cast throws.
        ActivityBase a = (ActivityBase) activity;

        ListenerDialogEvent doneEvent = new ListenerDialogEvent() {
            @Override
            public void onEvent(int actionId, Object paramObject1, Object paramObject2, int code) {
                // actionId 2 is ignored. For any other action paramObject1 is cast to Boolean, and
                // true starts deleteFiles with the captured arguments.
                if (actionId == 2) {
                    return;
                }

                boolean yes = (Boolean) paramObject1;
                if (yes) {
                    deleteFiles(books, resultCallback, onlyImportedBooks);
                }
            }
        };

        // The listener is registered first, then the title and message strings are sent to the UI
        // handler with what set to 3100.
        a.showDialog(doneEvent, null);
        String[] btn = {title, text};
        Message m = a.getUiHandler().obtainMessage();
        m.what = 3100;
        m.obj = btn;
        a.getUiHandler().sendMessage(m);
    }

    /**
     * 取消导入（文件Manager）
     *
     * @param itemCallback      item回调
     * @param onlyImportedBooks false-只处理 selected 为 true 的书籍
     */
    public void unimportBooks(final ArrayList<BookFile> books, final ItemCallback itemCallback, final boolean onlyImportedBooks, final boolean keepFile) {
        // Returns without calling onStart for a null or empty list.
        if (books == null || books.size() <= 0) return;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                scanning = true;
                if (itemCallback != null) {
                    itemCallback.onStart();
                }
                ArrayList<BookFile> unimportedBooks = new ArrayList<>();
                int unimportCount = 0;
                try {
                    FileBatchRemover fileChecker = new FileBatchRemover();

                    // n is read once, so books appended to the list during the run are not
                    // visited.
                    for (int i = 0, n = books.size(); i < n && scanning; i++) {
                        BookFile book = books.get(i);

                        // removeBook gets onlyImportedBooks as its second argument. On success the
                        // book is flagged not selected and checked. The list and count grow
                        // together, so unimportCount always equals unimportedBooks.size().
                        if (onlyImportedBooks) {
                            if (fileChecker.removeBook(book, true, keepFile)) {
                                book.selected = false;
                                book.isChecked = true;

                                unimportCount++;
                                unimportedBooks.add(book);
                            }
                        } else {
                            // In this branch unselected books are skipped without calling
                            // removeBook.
                            if (book.selected) {
                                if (fileChecker.removeBook(book, false, keepFile)) {
                                    book.selected = false;
                                    book.isChecked = true;

                                    unimportCount++;
                                    unimportedBooks.add(book);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (itemCallback != null) {
                        // Called even after an exception, with the books unimported up to that
                        // point.
                        itemCallback.onComplete(unimportedBooks, unimportCount);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 添加字母分类Header
     */
    public ArrayList<BookFile> addSectionHeaders(ArrayList<BookFile> files) {
        // Returns null for null or empty input; otherwise the same list is changed in place and
        // returned.
        if (files == null || files.size() <= 0) return null;
        BookFile header = null;
        try {
            // size() is reread on each pass because headers are inserted into the list being
            // walked.
            for (int i = 0; i < files.size(); ++i) {
                BookFile file = files.get(i);

                if (file.isDirectory()) { //文件夹
                    file.extra = APP.getString(R.string.dir);
                } else {
                    // An empty pinyin, or a first character outside A–Z after upper-casing, falls
                    // into the '#' group: "3d" gives '#', "ba" gives 'B'.
                    char c = TextUtils.isEmpty(file.pinyin) ? '#' : Character.toUpperCase(file.pinyin.charAt(0));
                    if (c < 'A' || c > 'Z') {
                        c = '#';
                    }
                    file.extra = String.valueOf(c);
                }

                // A header is inserted whenever extra differs from the previous group's, so files
                // with the same letter share one header only when adjacent. For example [dir, ba,
                // bo, ce] becomes [H-dir, dir, H-B, ba, bo, H-C, ce].
                if (header == null || !file.extra.equals(header.extra)) {
                    header = new BookFile();
                    header.extra = file.extra;
                    // The header is a fresh BookFile carrying only extra and loadStatus 1.
                    header.loadStatus = 1;
                    files.add(i, header);
                    // Steps past the original file, now at i + 1, so the loop's ++i lands on the
                    // next unprocessed entry.
                    i++;//add header
                }
            }
        } catch (Exception e) {
            // An exception stops the walk and leaves the list partly labelled and partly headed.
            e.printStackTrace();
        }
        return files;
    }

    /**
     * 打开文件详情
     */
    public void showFileInfo(Context context, final BookFile file, final PathCallback callback) {
        // Nothing happens for a null file.
        if (file == null) return;

        final String parentPath = file.getParentPath();
        final String filePath = file.getPath();
        final String fileName = file.getTitle();
        new FileInfoDialog(context, filePath, parentPath, fileName, new FileInfoDialog.OnPathChangedListener() {
            @Override
            public void onPathChanged(String newPath) {
                if (callback != null) {
                    // Reports the original BookFile together with the new path; the BookFile
                    // itself is not updated here, and refreshFileEntry is what reloads it.
                    callback.onPathChanged(file, newPath);
                }
            }
        });
    }

    /**
     * 更改文件位置之后 列表需要更改相应的数据
     */
    public void refreshFileEntry(final String oldPath, final ArrayList<BookFile> files, final String newPath,
                                 final PathCallback callback) {
        if (TextUtils.isEmpty(oldPath)) return;
        if (files == null || files.size() == 0) return;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (BookFile file : files) {
                    // Only the first entry whose path equals oldPath is reloaded from newPath and
                    // reported; with no match the callback is never called.
                    if (oldPath.equals(file.getPath())) {
                        file.load(new File(newPath), null);

                        if (callback != null) {
                            // Called on the worker thread, not the caller's.
                            callback.onPathChanged(file, newPath);
                        }
                        break;
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 过滤已在藏书中的文件
     *
     * @param bookRecords 图书列表
     */
    public void filterExistingBooks(final ArrayList<BookFile> files, final ArrayList<BookRecord> bookRecords, final ResultCallback resultCallback) {
        if (files == null || files.size() == 0) return;
        // With no records the method returns without ever calling the callback.
        if (bookRecords == null || bookRecords.size() == 0) return;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps the files whose path matches a record, skipping pending entries and
                // folders. count is how many kept files are selected.
                ArrayList<BookFile> retainedFiles = new ArrayList<>();
                int count = 0;
                for (BookFile file : files) {
                    if (file.isPending()) continue;
                    if (file.isDirectory()) continue;

                    // The nested scan costs files × records comparisons, and the break keeps each
                    // file added at most once.
                    for (BookRecord record : bookRecords) {
                        if (record.path.equals(file.getPath())) {
                            retainedFiles.add(file);
                            if (file.selected) {
                                count++;
                            }
                            break;
                        }
                    }
                }

                if (resultCallback != null) {
                    // Runs on the worker thread.
                    resultCallback.onComplete(retainedFiles, count);
                }
            }
        });
        thread.start();
    }


    /**
     * 打开文件
     *
     * @param fileFormat 文件类型
     * @param path       文件路径
     * @param readClazz  阅读页面Activity类
     */
    public void openFile(Activity activity, int fileFormat, String path, Class<?> readClazz) {
        if (FILE.isExist(path)) {
            // 本地图书
            if (BookDownloadManager.isDownloading(path)) {
                return;
            }
        } else {
            // 非本地图书
            BookItem bookItem = DBAdapter.getInstance().queryBook(path);
            // A path missing on disk opens as an online book when its database record says so,
            // resuming at the two numbers parsed from mReadPosition; otherwise it falls through to
            // the normal reader.
            if (BookDownloadManager.isOnlineBook(bookItem)) {
                int[] position = BookDownloadManager.parseReadPosition(bookItem.mReadPosition);
                BookDownloadManager.openOnlineBook(bookItem.mBookID, position[0], position[1]);
                return;
            }
        }
        // The reader activity receives the path under the "FilePath" extra.
        Intent intent = new Intent(activity, readClazz);
        intent.putExtra("FilePath", path);
        activity.startActivity(intent);
    }

    /**
     * 设置 本地导入路径
     */
    public void promptSetLocalPath(Activity activity, final String path) {
        if (TextUtils.isEmpty(path)) return;

        String title = APP.getString(R.string.dialog_menu_setting);
        String text = APP.getString(R.string.local_file_dir);

        ActivityBase a = (ActivityBase) activity;

        ListenerDialogEvent doneEvent = new ListenerDialogEvent() {
            @Override
            public void onEvent(int actionId, Object paramObject1, Object paramObject2, int code) {
                // Same dialog pattern as confirmDelete: actionId 2 is ignored, and a true answer
                // saves the path under "localSettingPath" and shows a toast.
                if (actionId == 2) {
                    return;
                }

                boolean yes = (Boolean) paramObject1;
                if (yes) {
                    SPHelper.getInstance().setString("localSettingPath", path);
                    APP.showToast(R.string.file_tip_setting_path_ok);
                }
            }
        };

        a.showDialog(doneEvent, null);
        String[] btn = {title, text};
        Message m = a.getUiHandler().obtainMessage();
        m.what = 3100;
        m.obj = btn;
        a.getUiHandler().sendMessage(m);
    }

    /**
     * 提示下载PDF插件
     */
    public void promptPdfDownload(Activity activity) {
        final String buttonHint = APP.getString(R.string.tanks_tip_confirm_download_pdf);
        String titleHint = APP.getString(R.string.tanks_tip);

        // Only ActivityBase and ProxyFragmentActivity are handled; any other activity gets no
        // prompt.
        if (activity instanceof ActivityBase) {
            ActivityBase a = (ActivityBase) activity;

            a.showDialog(new ListenerDialogEvent() {
                @Override
                public void onEvent(int actionId, Object paramObject1, Object paramObject2, int code) {
                    // Only actionId 1 with a true answer downloads the PDF plugin, from the URL
                    // looked up for the "pluginwebdiff_pdf" key, through the current activity.
                    if (actionId == 1) {
                        boolean confirm = (Boolean) paramObject1;
                        if (confirm) {
                            String url = FileDownloadConfig.getPluginDownloadUrl("pluginwebdiff_pdf");
                            String[] urls = {url};
                            PdfPluginHelper.downloadPlugin(APP.getCurrActivity(), urls);
                        }
                    }
                }
            }, null);
            String[] btn = {titleHint, buttonHint};
            Message m = a.getUiHandler().obtainMessage();
            // Sent with what set to 3103 and a button label array in arg1, unlike the 3100 message
            // the plain confirm dialogs use.
            m.what = 3103;
            m.obj = btn;
            m.arg1 = R.array.alert_btn_d;
            a.getUiHandler().sendMessage(m);
        } else if (activity instanceof ProxyFragmentActivity) {
            ProxyFragmentActivity a = (ProxyFragmentActivity) activity;
            a.setDialogEventListener(new ListenerDialogEvent() {
                @Override
                public void onEvent(int actionId, Object paramObject1, Object paramObject2, int code) {
                    if (actionId == 1) {
                        boolean confirm = (Boolean) paramObject1;
                        if (confirm) {
                            String url = FileDownloadConfig.getPluginDownloadUrl("pluginwebdiff_pdf");
                            String[] urls = {url};
                            PdfPluginHelper.downloadPlugin(APP.getCurrActivity(), urls);
                        }
                    }
                }
            }, null);
            String[] btn = {titleHint, buttonHint};
            Message m = a.getHandler().obtainMessage();
            m.what = 3103;
            m.obj = btn;
            m.arg1 = R.array.alert_btn_d;
            a.getHandler().sendMessage(m);
        }
    }

    /**
     * Puts the selected files (every given file when the item menu asked) on the shelf that are
     * not there yet, on a new thread. The count is how many files were added.
     */
    public void importFiles(final ArrayList<BookFile> files, final ItemCallback itemCallback, final boolean isMenuTrigger,
                            final boolean isParsing) {
        // Returns without calling onStart for a null or empty list.
        if (files == null || files.size() <= 0) return;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                scanning = true;
                if (itemCallback != null) {
                    itemCallback.onStart();
                }
                ArrayList<BookFile> importedBooks = new ArrayList<>();
                try {
                    DBAdapter dbAdapter = DBAdapter.getInstance();
                    for (int i = 0; i < files.size() && scanning; i++) {
                        BookFile file = files.get(i);
                        // Skips files that are not ready or are already checked, and, unless the
                        // menu asked, files that are not selected.
                        if (!file.isReady() || file.isChecked || (!isMenuTrigger && !file.selected)) {
                            continue;
                        }
                        // A database row is inserted only when none exists for the path, yet a
                        // file already in the database is still marked checked and reported.
                        if (dbAdapter.queryBook(file.getPath()) == null) {
                            BookItem item = new BookItem();
                            item.mFile = file.getPath();
                            item.mName = file.getTitle();
                            item.mType = file.getLegacyType();
                            dbAdapter.insertBook(item);
                        }
                        file.isChecked = true;
                        file.selected = false;
                        importedBooks.add(file);
                        if (itemCallback != null) {
                            itemCallback.onItem(file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (itemCallback != null) {
                        // count always equals importedBooks.size(), even when an exception cut the
                        // loop short.
                        itemCallback.onComplete(importedBooks, importedBooks.size());
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the file to another app; the callback then gets the file and its path.
     */
    public void shareFile(Activity activity, BookFile file, PathCallback callback) {
        // Returns silently for a null activity or file, or a file that is not ready.
        if (activity == null || file == null || !file.isReady()) return;

        File f = file.file;
        if (!f.exists()) {
            APP.showToast(R.string.tip_openbook_fail);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("*/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        send.putExtra(Intent.EXTRA_SUBJECT, file.getTitle());
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If the chooser cannot be started, the user sees the failure toast and the callback
            // is skipped.
            activity.startActivity(Intent.createChooser(send, file.getTitle()));
        } catch (Exception e) {
            APP.showToast(R.string.tip_openbook_fail);
            return;
        }
        if (callback != null) {
            // The path is unchanged; the callback only tells the caller that the chooser was
            // shown.
            callback.onPathChanged(file, file.getPath());
        }
    }

    public interface ResultCallback {
        void onStart();

        /**
         * count is the number of selected books among results, so it can be less than
         * results.size().
         */
        void onComplete(ArrayList<BookFile> results, int count);
    }

    public interface PathCallback {

        void onPathChanged(BookFile results, String path);
    }

    /**
     * onStart comes before the first item, onItem once per processed book and onComplete once at
     * the end, all from the worker thread.
     */
    public interface ItemCallback {

        void onStart();

        void onItem(BookFile result);

        void onComplete(ArrayList<BookFile> results, int count);
    }
}
