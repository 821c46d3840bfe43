/*
 * Filters the stored shelf books by a keyword and turns each match into a list item that carries
 * its download state. The keyword must appear, ignoring case, in the title or the author. prepare
 * and search share the cached shelf list under the instance lock. search only reads the rows that
 * the last prepare loaded, so it returns an empty list until prepare has run once.
 */
package search;

import android.text.TextUtils;

import app.common.BookItem2;
import app.common.BookSource;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;
import java.util.Locale;

import download.BookDownloadTask;
import download.DownloadInfo;

/**
 * Finds shelf books whose name or author contains a keyword. prepare loads the shelf once per
 * keyword session; search filters it.
 */
public class BookSearchManager {
    private static final BookSearchManager instance = new BookSearchManager();

    public static BookSearchManager getInstance() {
        return instance;
    }

    private ArrayList<BookItem> shelf = new ArrayList<>();

    /**
     * Reloads the shelf books when the key starts a new search (an empty box or a first letter).
     */
    public synchronized void prepare(String key) {
        // Reloads when nothing is cached or the key has at most one character. For example, typing
        // "a" reloads, then "ab" and "abc" filter the same cached rows. A null result from the
        // database is stored as an empty list, so the next call reloads again.
        if (shelf.isEmpty() || TextUtils.isEmpty(key) || key.length() <= 1) {
            ArrayList<BookItem> books = DBAdapter.queryALLBook();
            shelf = books == null ? new ArrayList<>() : books;
        }
    }

    public synchronized ArrayList<BookItem2> search(String key) {
        ArrayList<BookItem2> found = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return found;
        }
        // Locale.ROOT makes case folding independent of the device language.
        String lower = key.toLowerCase(Locale.ROOT);
        for (BookItem book : shelf) {
            // A missing name or author becomes "", which cannot contain the non-empty key.
            String name = book.mName == null ? "" : book.mName.toLowerCase(Locale.ROOT);
            String author = book.mAuthor == null ? "" : book.mAuthor.toLowerCase(Locale.ROOT);
            if (name.contains(lower) || author.contains(lower)) {
                found.add(toItem(book));
            }
        }
        return found;
    }

    private static BookItem2 toItem(BookItem book) {
        BookItem2 item = new BookItem2();
        item.id = book.mID;
        item.title = book.mName;
        item.filePath = book.mFile;
        item.coverPath = book.mCoverPath;
        item.kind = book.mType;
        item.bookId = book.mBookID;
        item.tag = book.mAuthor == null ? "" : book.mAuthor;
        item.source = new BookSource();
        DownloadInfo info = BookDownloadTask.getInstance().getDownloadInfo(book.mFile);
        // Any download record not marked finished copies its status and progress onto the item. A
        // finished download, or a file with no record, leaves the source at its defaults.
        if (info != null && info.status != DownloadInfo.STATUS_FINISHED) {
            item.source.status = (byte) info.status;
            item.source.progress = (float) info.progress;
        }
        return item;
    }
}
