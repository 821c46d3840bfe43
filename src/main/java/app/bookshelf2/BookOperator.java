/*
 * Finds book and document files on device storage, marks the ones already in the shelf database,
 * sorts them and inserts header rows, then offers shelf import, shelf-entry removal, sharing and
 * path refresh over the resulting BookRecord list. The scan reports through BookScanState.finish;
 * the other operations run on new threads and call their callbacks from those threads, so UI work
 * must be posted back by the caller. The deleting and scanning fields are loop guards: clearing
 * either from another thread stops the running delete or import after its current book.
 */
package app.bookshelf2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import app.common.BookFile;
import app.filebrowser.FileStorageUtil;
import app.filebrowser2.DeletableChecker;
import app.filebrowser2.FileNameFilter;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.read.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

/**
 * Work on the books found by the device scan: the scan itself, putting books on the shelf,
 * deleting their files, sharing, and the header rows of the sorted list. The work runs on its
 * own threads and reports through callbacks; deleting and scanning are the busy flags the screen
 * clears when its progress dialog closes.
 */
public class BookOperator {
    /**
     * How deep the scan walks below a storage root.
     */
    public static final int MAX_DEPTH = 8;
    /**
     * Besides the book formats, the scan finds the documents the PDF and office plugins open.
     */
    public static final String[] PLUGIN_EXTENSIONS = {"PDF", "DOC", "DOCX", "WPS", "XLS", "XLSX", "ET", "PPT", "PPTX", "DPS"};

    /**
     * Created lazily on the first getInstance; the synchronized getter keeps two threads from
     * making two instances.
     */
    private static BookOperator instance;

    public static synchronized BookOperator getInstance() {
        if (instance == null) {
            instance = new BookOperator();
        }
        return instance;
    }

    /**
     * Set true when a delete worker starts and false in its finally block; the delete loop runs
     * only while it stays true.
     */
    public volatile boolean deleting = false;
    /**
     * Guards importBooks the same way; it is separate from BookScanState.scanning, which guards
     * the device scan.
     */
    public volatile boolean scanning = false;

    public interface BookAddCallback {
        void onStart();

        void onComplete(ArrayList<BookRecord> books, int count);
    }

    public interface BookDeleteCallback {
        void onStart();

        void onComplete(ArrayList<BookRecord> books, int selectedCount);
    }

    public interface BookChangeCallback {
        void onChanged(BookRecord book, String text);
    }

    // ---- scan ----

    /**
     * Walks the storage roots for book files (and PLUGIN_EXTENSIONS documents), marks those on the shelf, sorts them by the saved
     * order with their header rows, and hands them to BookScanState's listener.
     */
    public void scanBooks() {
        // A second call while a scan is running returns without starting another;
        // BookScanState.finish clears the flag.
        if (BookScanState.scanning) {
            return;
        }
        BookScanState.scanning = true;
        new Thread(() -> {
            ArrayList<BookRecord> books = new ArrayList<>();
            try {
                // Extensions are stored lower-case and file suffixes are lower-cased before the
                // lookup, so 'A.PDF' and 'a.pdf' both match.
                HashSet<String> extensions = new HashSet<>();
                for (String ext : FileNameFilter.ALL_BOOK_EXTENSIONS) {
                    extensions.add(ext.toLowerCase(Locale.ROOT));
                }
                for (String ext : PLUGIN_EXTENSIONS) {
                    extensions.add(ext.toLowerCase(Locale.ROOT));
                }
                // Shared across all roots, so a folder reachable from two roots or through a link
                // is walked once.
                HashSet<String> seen = new HashSet<>();
                String[] roots = FileStorageUtil.getStoragePaths();
                if (roots != null) {
                    for (String root : roots) {
                        walk(new File(root), 0, extensions, seen, books);
                    }
                }
                // Shelf membership is an exact match of the database's mFile against the record's
                // absolute path.
                HashSet<String> onShelf = new HashSet<>();
                ArrayList<BookItem> shelf = DBAdapter.queryALLBook();
                if (shelf != null) {
                    for (BookItem item : shelf) {
                        onShelf.add(item.mFile);
                    }
                }
                for (BookRecord book : books) {
                    book.inShelf = onShelf.contains(book.path);
                }
                // Uses the saved sort type, 2 when none is stored; with FileComparators that is
                // date order, newest first, followed by date headers.
                sort(books, SPHelper.getInstance().getInt("fileSortTypeIndex", 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try so the flag is always cleared and the listener called; after an
            // exception the list may be partial and unsorted.
            BookScanState.finish(books);
        }, "BookScan").start();
    }

    /**
     * Depth-first walk collecting non-empty files with a wanted extension. The root is depth 0 and
     * recursion stops past MAX_DEPTH, so files in folders up to eight levels below a root are
     * found.
     */
    private void walk(File dir, int depth, HashSet<String> extensions, HashSet<String> seen, ArrayList<BookRecord> out) {
        if (depth > MAX_DEPTH || dir == null || !dir.isDirectory()) {
            return;
        }
        try {
            // The canonical path resolves links, so a cycle or a repeated folder returns here; a
            // path that cannot be resolved skips the folder.
            if (!seen.add(dir.getCanonicalPath())) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null for a folder that cannot be read; such folders are skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden entries, files and folders alike, are skipped.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, depth + 1, extensions, seen, out);
            } else {
                String name = child.getName();
                int dot = name.lastIndexOf('.');
                // dot > 0 requires a suffix after a non-empty base name, and zero-length files are
                // left out; 'notes' has no dot and is skipped.
                if (dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT)) && child.length() > 0) {
                    out.add(new BookRecord(child));
                }
            }
        }
    }

    /**
     * Sorts with the descending comparator, then adds letter headers for type 1 and date headers
     * for type 2; type 3 is sorted without headers, and any other type, for which FileComparators
     * returns null, keeps walk order.
     */
    private void sort(ArrayList<BookRecord> books, int sortType) {
        Comparator<BookRecord> comparator = FileComparators.getComparator(sortType, true);
        if (comparator == null || books.isEmpty()) {
            return;
        }
        Collections.sort(books, comparator);
        if (sortType == 1) {
            onSortedByFileDate(books);
        } else if (sortType == 2) {
            onSortedByRating(books);
        }
    }

    // ---- header rows ----

    /**
     * After the name order: a header before each run of books with the same first letter (A to
     * Z, '#' for the rest).
     */
    public void onSortedByFileDate(ArrayList<BookRecord> items) {
        // current starts at 0, which no index char equals, so the first book always gets a header.
        char current = 0;
        for (int i = 0; i < items.size(); i++) {
            BookRecord book = items.get(i);
            if (book.isHeader()) {
                continue;
            }
            char c = TextUtils.isEmpty(book.pinyin) ? '#' : Character.toUpperCase(book.pinyin.charAt(0));
            // A first character outside A to Z after upper-casing, such as '3', is grouped under
            // '#'.
            if (c < 'A' || c > 'Z') {
                c = '#';
            }
            if (c != current) {
                current = c;
                // Inserting at i pushes the book to i+1; the extra i++ lands on it so the loop's
                // increment moves past it. Example: [apple, avocado, berry] becomes [A, apple,
                // avocado, B, berry].
                items.add(i, BookRecord.header(c));
                i++;
            }
        }
    }

    /**
     * After the date order: a header before each run of books of the same age (today, this week,
     * this month, older).
     */
    public void onSortedByRating(ArrayList<BookRecord> items) {
        // Boundaries are read once, so every book is compared with the same cut-off times.
        long[] boundaries = FileStorageUtil.getDateBoundaries();
        char current = 0;
        for (int i = 0; i < items.size(); i++) {
            BookRecord book = items.get(i);
            if (book.isHeader()) {
                continue;
            }
            // Runs of one category are contiguous because the list was sorted by date first.
            char c = FileStorageUtil.getDateCategory(boundaries, book.date);
            if (c != current) {
                current = c;
                items.add(i, BookRecord.header(c));
                i++;
            }
        }
    }

    // ---- shelf ----

    /**
     * Puts the selected books (all given books when the item menu asked) on the shelf. Books
     * already there are skipped.
     */
    public void importBooks(final ArrayList<BookRecord> items, final BookAddCallback callback, final boolean isMenuTrigger,
                            final boolean isParsing) {
        if (items == null || items.isEmpty()) {
            return;
        }
        new Thread(() -> {
            // Set inside the worker, so it turns true only once the thread runs; clearing it stops
            // the loop after the current book.
            scanning = true;
            if (callback != null) {
                callback.onStart();
            }
            ArrayList<BookRecord> added = new ArrayList<>();
            try {
                for (int i = 0; i < items.size() && scanning; i++) {
                    BookRecord book = items.get(i);
                    // Without the menu trigger only selected books are imported; header rows and
                    // books already on the shelf are always skipped.
                    if (book.isHeader() || book.inShelf || (!isMenuTrigger && !book.selected)) {
                        continue;
                    }
                    // The database check avoids a second entry when the record's inShelf flag was
                    // stale; the book is still marked and reported.
                    if (DBAdapter.getInstance().queryBook(book.path) == null) {
                        BookItem item = new BookItem();
                        item.mFile = book.path;
                        item.mName = book.name;
                        item.mType = BookFile.getLegacyTypeFromPath(book.path);
                        DBAdapter.getInstance().insertBook(item);
                    }
                    book.inShelf = true;
                    book.selected = false;
                    added.add(book);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The callback runs on this worker thread even after an exception, with the books
                // added so far.
                scanning = false;
                if (callback != null) {
                    callback.onComplete(added, added.size());
                }
            }
        }).start();
    }

    /**
     * Asks first, then deletes the files of the selected books (all given books when the item
     * menu asked) and their shelf entries. The count is how many deleted books were selected.
     */
    public void deleteBooks(Activity activity, final ArrayList<BookRecord> items, final BookDeleteCallback callback,
                            final boolean isMenuTrigger) {
        // Nothing happens, not even the question, unless the activity is an ActivityBase.
        if (items == null || items.isEmpty() || !(activity instanceof ActivityBase)) {
            return;
        }
        ActivityBase a = (ActivityBase) activity;
        a.showDialog((ListenerDialogEvent) (actionId, yes, data, code) -> {
            // Goes on only when actionId is not 2 and yes is Boolean true; any other answer starts
            // no thread and calls no callback.
            if (actionId == 2 || !(yes instanceof Boolean) || !(Boolean) yes) {
                return;
            }
            new Thread(() -> {
                deleting = true;
                if (callback != null) {
                    callback.onStart();
                }
                // Records are not removed from items here; whoever receives the callback must do
                // that.
                ArrayList<BookRecord> deleted = new ArrayList<>();
                int selectedCount = 0;
                try {
                    DeletableChecker checker = new DeletableChecker();
                    // Stops early if deleting is cleared from outside.
                    for (int i = 0; i < items.size() && deleting; i++) {
                        BookRecord book = items.get(i);
                        if (book.isHeader() || (!isMenuTrigger && !book.selected)) {
                            continue;
                        }
                        // Books the checker refuses are neither removed from the database nor
                        // reported.
                        if (checker.canDelete(new File(book.path))) {
                            DBAdapter.getInstance().deleteBook(book.path);
                            deleted.add(book);
                            // With the menu trigger unselected books are removed too, but only
                            // selected ones add to the count.
                            if (book.selected) {
                                selectedCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    deleting = false;
                    if (callback != null) {
                        callback.onComplete(deleted, selectedCount);
                    }
                }
            }).start();
        }, null);
        // showDialog above registers the answer handler; this posts message 3100 with the confirm
        // and delete texts to the activity's UI handler.
        Message m = a.getUiHandler().obtainMessage();
        m.what = 3100;
        m.obj = new String[]{APP.getString(R.string.public_remove_confirm), APP.getString(R.string.file_delete)};
        a.getUiHandler().sendMessage(m);
    }

    /**
     * The records whose files were deleted from the directory tab; the count is how many of them
     * were selected.
     */
    public void removeBooksOfFiles(final ArrayList<BookRecord> bookList, final ArrayList<BookFile> files,
                                   final BookDeleteCallback callback) {
        if (bookList == null || bookList.isEmpty() || files == null || files.isEmpty()) {
            return;
        }
        new Thread(() -> {
            if (callback != null) {
                callback.onStart();
            }
            HashSet<String> paths = new HashSet<>();
            for (BookFile file : files) {
                // Pending entries and folders are ignored; only plain file paths are matched.
                if (!file.isPending() && !file.isDirectory()) {
                    paths.add(file.getPath());
                }
            }
            ArrayList<BookRecord> removed = new ArrayList<>();
            int selectedCount = 0;
            // Iterates a copy and removes nothing from bookList; the callback gets the matches for
            // the caller to remove.
            for (BookRecord book : new ArrayList<>(bookList)) {
                if (!book.isHeader() && paths.contains(book.path)) {
                    removed.add(book);
                    if (book.selected) {
                        selectedCount++;
                    }
                }
            }
            if (callback != null) {
                callback.onComplete(removed, selectedCount);
            }
        }).start();
    }

    /**
     * Offers the book file to other apps. The callback gets the book and its path.
     */
    public void shareBook(Activity activity, BookRecord book, BookChangeCallback callback) {
        // Header rows have no path to share.
        if (activity == null || book == null || book.isHeader()) {
            return;
        }
        File file = new File(book.path);
        if (!file.exists()) {
            // A missing file shows a toast and the callback is not called.
            APP.showToast(R.string.tip_openbook_fail);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("*/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        send.putExtra(Intent.EXTRA_SUBJECT, book.name);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(send, book.name));
        } catch (Exception e) {
            APP.showToast(R.string.tip_openbook_fail);
            return;
        }
        if (callback != null) {
            callback.onChanged(book, book.path);
        }
    }

    /**
     * The record at oldPath now lives at newPath: it is reloaded from there and reported.
     */
    public void refreshBookEntry(final String oldPath, final ArrayList<BookRecord> books, final String newPath,
                                 final BookChangeCallback callback) {
        if (TextUtils.isEmpty(oldPath) || books == null || books.isEmpty()) {
            return;
        }
        new Thread(() -> {
            // Only the first record with the old path is changed.
            for (BookRecord book : new ArrayList<>(books)) {
                if (oldPath.equals(book.path)) {
                    // setFile rereads name, size, date, type and pinyin from the new file; if
                    // newPath is empty or absent the record keeps its old values but the callback,
                    // on this worker thread, still gets newPath.
                    if (!TextUtils.isEmpty(newPath) && new File(newPath).exists()) {
                        book.setFile(new File(newPath));
                    }
                    if (callback != null) {
                        callback.onChanged(book, newPath);
                    }
                    break;
                }
            }
        }).start();
    }
}
