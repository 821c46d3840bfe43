/*
 * Deletes the books currently selected on the shelf, on a dedicated thread, and reports progress
 * to the caller through handler messages. run() first sends 201, then takes the selection map from
 * ShelfManager and holds the DBAdapter instance lock for the whole batch inside one database
 * transaction. For each entry it removes caches, download tasks, files, the database row and the
 * selection entry, then logs an analytics event. Afterwards it clears the map and sends 202.
 * cancel() can be called from another thread to stop the loop before the next book.
 */
package app.bookshelf;

import app.common.BookItem2;

import android.graphics.Bitmap;
import android.os.Handler;

import util.BitmapUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;

import analytics.SensorsTracker;

import app.bookshelf.adapter.ShelfManager;

import like.LikeRequest;

import bookcache.BookCacheManager;
import bookcache.BookDataCacheManager;

import bookpath.BookPathUtil;

import download.BookDownloadTask;
import download.BookshelfSync;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class DeleteBookThread extends Thread {
    public  static final  String THREAD_NAME ="Thread_DeleteBook";
    public final Handler	handler;
    /**
     * Volatile because cancel() writes this from another thread while run() reads it once per loop
     * pass.
     */
    public volatile boolean cancelled = false;
    /**
     * When false, the book file, cover, chapter cache and cartoon files stay on disk; cache, index
     * and hidden-directory cleanup runs either way.
     */
    public boolean deleteLocalFiles;
    public DeleteBookThread(Handler handler,boolean deleteLocalFiles) {
        super("---" + THREAD_NAME+"---");
        this.handler = handler;
        this.deleteLocalFiles = deleteLocalFiles;
    }

    /**
     * Resets the flag before start(); a Thread can be started only once, so calling this a second
     * time on the same object throws IllegalThreadStateException.
     */
    public void startDeleting(){
        cancelled = false;
        start();
    }

    public void cancel() {
        cancelled = true;
    }
    @Override
    public void run() {
        super.run();
        // Sent before the selection is read, so the receiver gets 201 and, later, 202 even when
        // nothing is selected.
        handler.sendEmptyMessage(201);
        LinkedHashMap<Long, BookItem2> items = ShelfManager.getInstance().getSelectedItems();
        if (items != null && items.size() > 0) {
            // Locking the shared DBAdapter instance keeps other code synchronizing on it out of
            // the transaction until the whole batch is committed.
            synchronized (DBAdapter.getInstance()) {
                DBAdapter.getInstance().beginTransaction();
                Iterator<Map.Entry<Long, BookItem2>> iterator =items.entrySet().iterator();
                // Chosen once from the starting size, so every event in a batch of 3 carries the
                // batch label, even if fewer books end up deleted.
                String deleteType = items.size() > 1 ? "批量删除" : "单条删除";
                while (iterator.hasNext()){
                    Map.Entry<Long, BookItem2> next = iterator.next();
                    Long bookId = next.getKey();
                    BookItem2 bookItem = next.getValue();
                    // Checked before each book, so a book already in progress is always finished;
                    // books done so far stay deleted and the transaction is still committed below.
                    if (cancelled){ // 终止删除
                        break;
                    }
                    // Drops any queued 204 before starting a book, so at most one unhandled 204
                    // progress message is waiting at a time.
                    handler.removeMessages(204);
                    BookItem book = DBAdapter.getInstance().queryBook(bookId.longValue());
                    if (book == null) {
                        // The class is read first because the shelf row it comes from is deleted
                        // on the next step.
                        String bookClass =null;
                        bookClass = DBAdapter.getInstance().queryShelfItemClassById(bookId);
                        // 删除书架记录
                        DBAdapter.getInstance().deleteShelfItemBookById(bookId);

                        // 删除多余的书架分类
                        if(!DBAdapter.isSystemClassName(bookClass)){
                            // clearInvalidClass takes a list, so the single class name is wrapped
                            // in a one-element list.
                            LinkedList<String> tmp = new LinkedList<>();
                            tmp.add(bookClass);
                            DBAdapter.getInstance().clearInvalidClass(tmp);
                        }
                        ShelfManager.getInstance().removeSelectedItem(bookId);
                        continue;
                    }

                    String iReaderFullPath = book.mFile;


                    if(LikeRequest.isCartoon(bookItem.progress)){
                        // In-memory cache entries for the cartoon are removed whether or not local
                        // files are deleted.
                        BookCacheManager.getInstance().remove(String.valueOf(bookItem.bookId));
                        String path = PATH.getCartoonSubDir(String.valueOf(bookItem.bookId));

                        if(deleteLocalFiles) {
                            FILE.deleteDirectory(new File(path));
                            FILE.delete(PATH.getCpsPath(String.valueOf(bookItem.bookId)));
                            File esnDir = new File(PATH.getEsnDir());
                            if (esnDir.exists() && esnDir.isDirectory()) {
                                // Prefix match on the id plus an underscore: for id 123, "123_5"
                                // matches but "1234_5" does not.
                                File[] esnFiles = esnDir.listFiles(pathname -> pathname.getName().startsWith(bookItem.bookId + "_"));
                                // listFiles returns null on an I/O error, hence the check.
                                if (esnFiles != null) {
                                    for (File f : esnFiles) FILE.delete(f.getAbsolutePath());
                                }
                            }
                            File cacheDir = new File(PATH.getCacheDir());
                            if (cacheDir.exists() && cacheDir.isDirectory()) {
                                File[] cacheFiles = cacheDir.listFiles((dir, name) -> name.startsWith(bookItem.bookId + "_"));
                                if (cacheFiles != null) {
                                    for (File f : cacheFiles) FILE.delete(f.getAbsolutePath());
                                }
                            }
                        }
                        BookDataCacheManager.getInstance().remove(String.valueOf(bookItem.bookId));
                    }

                    if (deleteLocalFiles)
                        FILE.delete(BookPathUtil.getFilePath(bookItem.bookId));
                    BookDownloadTask.getInstance().removeTask(iReaderFullPath);
                    // Books stored with this path stop here: no database delete, no selection
                    // removal, no 204 message and no analytics event.
                    if (iReaderFullPath.equals("Net_Book_Path")) {
                        continue;
                    }
                    //否则就是本地书,就要删除本地文件，删数据库啥的
                    FILE.delete(PATH.getBookCachePath(book.mFile) + ".cache");
                    FILE.deleteFilesInDirectory(BookPathUtil.getFileDir(book.mBookID));

                    //下载，断点啥的文件
                    if (book.mDownStatus != 0) {
                        BookDownloadTask.getInstance().cancelTask(book.mFile);
                    }

                    FILE.delete(PATH.getIndexPath(book.mBookID));
                    if (deleteLocalFiles && book != null) {
                        FILE.delete(iReaderFullPath); //书
                        FILE.delete(book.mCoverPath); //封面
                        // The cover's cached bitmap is recycled after the file is deleted, freeing
                        // its pixel memory if it is still valid.
                        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(book.mCoverPath, BookImageView.coverWidth, BookImageView.coverHeight);
                        if (BitmapUtil.isInvalid(bitmap)) {

                        } else {
                            bitmap.recycle();
                        }
                        clearChapterCache(book.mBookID);//名称，章节啥的
                    }
                    // Deletes by the record's mID, while the lookup above used the map key.
                    DBAdapter.getInstance().deleteBook(book.mID);
                    ShelfManager.getInstance().removeSelectedItem(bookId);
                    File cacheDir = new File(PATH.getHiddenDirForKey(book.mFile));
                    if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
                        FILE.deleteDirectory(cacheDir);
                    }
                    BookshelfSync.getInstance().remove(iReaderFullPath);
                    handler.sendEmptyMessage(204);

                    String bookType = getBookType(bookItem);
                    SensorsTracker.instance.trackEvent("bookshelf_delete", "delete_type", deleteType,
                            "book_type", bookType, "book_name", bookItem.title, "book_id", bookItem.bookId,
                            "is_watch",bookItem.extraCount>0,"read_progress",bookItem.extraCount/10000000f);
                }
                // Committed after the loop ends, including when it ended early through cancel().
                DBAdapter.getInstance().setTransactionSuccessful();
                DBAdapter.getInstance().endTransaction();
            }
        }
        if (items != null) {
            // Clears the map that was fetched at the start, including entries left over after a
            // cancel or a skipped network book.
            items.clear();
        }
        handler.sendEmptyMessage(202);
    }


    /**
     * Starts from the store-book label and returns it for null; an id of 0 or below switches the
     * result to the local-book label, overriding any earlier change.
     */
    private String getBookType(BookItem2 bookItem2) {
        String result = "书城书";
        if (bookItem2 == null) {
            return result;
        }
        try {
            if ("" != null && "".contains(String.valueOf(bookItem2.bookId))) {
                result = "预置书";
            }
            if (bookItem2.bookId <= 0) {
                result = "本地书";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 清空指定书章节缓存
     */
    private void clearChapterCache(long bookId) {
        FILE.clearChapCache(bookId);
    }
}
