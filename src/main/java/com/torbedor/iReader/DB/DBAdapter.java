package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import app.backup.HistoryItem;
import app.common.BookItem2;
import book.Bookmark;

/**
 * The app's database "iReader.db" (SQLite):
 * <ul>
 * <li>booklist: the books (row id _id; name, path, bookid = store id, type, author, coverpath,
 * charset, language, overstatus, resourcetype, readposition, readpercent, lastpagetitle,
 * shelfhide, drmtoken, autoorder, downstatus, downtotalsize, downurl, class = the shelf folder,
 * color = cover colour, lastreaddate);</li>
 * <li>shelfitem: the shelf layout, one row per book (bookid = booklist _id; type 1 at the top
 * level, 3 inside the folder named by class) and per folder (type 2, class = its name), with
 * shelforder (place at the top level) and classorder (place inside the folder);</li>
 * <li>catalog: resources of packaged books (bookid = booklist _id, resource_type,
 * resource_name, resource_id, resource_version);</li>
 * <li>bookmark, highlight: marks and notes per book (bookid = booklist _id);</li>
 * <li>history: visited web pages (_id, info = url);</li>
 * <li>magazine: magazines the shelf groups issues under (magazine_id, name).</li>
 * </ul>
 * The top-level shelf is the folder "书架" (SHELF_CLASS).
 */
public class DBAdapter {

    public static final String DATABASE_NAME = "iReader.db";
    public static final int DATABASE_VERSION = 1;
    /** The shelf itself (not a folder): "书架". */
    public static final String SHELF_CLASS = "\u4e66\u67b6";
    /** The path of a book read online, which has no file. */
    public static final String NET_BOOK_PATH = "Net_Book_Path";

    public static final int SHELF_TYPE_BOOK = 1;
    public static final int SHELF_TYPE_FOLDER = 2;
    public static final int SHELF_TYPE_BOOK_IN_FOLDER = 3;

    public static final String OTHER_MAGAZINE_ID = "other";

    private static final String BOOK_DETAIL_URL = "https://api.bookstore.example/store/book/detail?with_chapters=0&book_id=";

    private static final String T_BOOK = "booklist";
    private static final String T_SHELF = "shelfitem";
    private static final String T_CATALOG = "catalog";
    private static final String T_BOOKMARK = "bookmark";
    private static final String T_HIGHLIGHT = "highlight";
    private static final String T_HISTORY = "history";
    private static final String T_MAGAZINE = "magazine";

    private static final String[][] HIGHLIGHT_COLUMNS = {
            {"bookid", "INTEGER"}, {"positions", "TEXT"}, {"positione", "TEXT"}, {"summary", "TEXT"},
            {"remark", "TEXT"}, {"color", "INTEGER"}, {"style", "INTEGER"}};

    private static final DBAdapter INSTANCE = new DBAdapter();

    private Helper helper;

    public static DBAdapter getInstance() {
        return INSTANCE;
    }

    /** Opens (and creates or upgrades) the database; later calls do nothing. */
    public synchronized void init() {
        if (helper == null) {
            helper = new Helper(APP.getAppContext());
        }
    }

    private SQLiteDatabase db() {
        init();
        return helper.getWritableDatabase();
    }

    // ------------------------------------------------------------------ plain SQL

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    public Cursor execRawQuery(String sql) {
        return db().rawQuery(sql, null);
    }

    // ------------------------------------------------------------------ books

    /** Every book, in the order they came onto the shelf. */
    public static ArrayList<BookItem> queryALLBook() {
        ArrayList<BookItem> books = new ArrayList<>();
        try (Cursor cursor = getInstance().db().query(T_BOOK, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                books.add(readBook(cursor));
            }
        }
        return books;
    }

    /**
     * Puts the book on the shelf (first place at the top level) and returns its row id. A book
     * already there (same file, or same store id for an online book) is updated instead.
     */
    public long insertBook(BookItem item) {
        SQLiteDatabase db = db();
        BookItem existing = NET_BOOK_PATH.equals(item.mFile) ? queryBookID(item.mBookID) : queryBook(item.mFile);
        if (existing != null) {
            item.mID = existing.mID;
            updateBook(item);
            return existing.mID;
        }
        ContentValues values = toValues(item);
        values.put("class", SHELF_CLASS);
        long id = db.insert(T_BOOK, null, values);
        if (id > 0) {
            item.mID = id;
            updateShelfItemAll(id, SHELF_CLASS, -1, queryFirstOrder() - 1, SHELF_TYPE_BOOK);
        }
        return id;
    }

    /** Writes the book's fields to its row (by row id, else by path). */
    public void updateBook(BookItem item) {
        if (item == null) {
            return;
        }
        if (item.mID > 0) {
            db().update(T_BOOK, toValues(item), "_id=?", new String[]{String.valueOf(item.mID)});
        } else if (item.mFile != null) {
            db().update(T_BOOK, toValues(item), "path=?", new String[]{item.mFile});
        }
    }

    /** Takes the book off the shelf with its shelf place, marks, notes and resources. */
    public void deleteBook(long id) {
        SQLiteDatabase db = db();
        String[] args = {String.valueOf(id)};
        db.delete(T_BOOK, "_id=?", args);
        db.delete(T_SHELF, "bookid=? AND type<>" + SHELF_TYPE_FOLDER, args);
        db.delete(T_BOOKMARK, "bookid=?", args);
        db.delete(T_HIGHLIGHT, "bookid=?", args);
        db.delete(T_CATALOG, "bookid=?", args);
    }

    /** Deletes the book(s) with this file. */
    public void deleteBook(String path) {
        if (path == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db().query(T_BOOK, new String[]{"_id"}, "path=?", new String[]{path}, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        for (long id : ids) {
            deleteBook(id);
        }
    }

    public BookItem queryBook(long id) {
        return queryOneBook("_id=?", String.valueOf(id));
    }

    public BookItem queryBook(Long id) {
        return id == null ? null : queryBook(id.longValue());
    }

    public BookItem queryBook(String path) {
        return path == null ? null : queryOneBook("path=?", path);
    }

    /** The book with this store id, or null. */
    public BookItem queryBookID(int bookId) {
        return queryOneBook("bookid=?", String.valueOf(bookId));
    }

    /** Whether a book with this store id is on the shelf. */
    public boolean queryBookIDIsExistFast(int bookId) {
        try (Cursor cursor = db().query(T_BOOK, new String[]{"_id"}, "bookid=?",
                new String[]{String.valueOf(bookId)}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /** Whether a book with this store id is on the shelf and can be opened (its file is there, or it is read online). */
    public boolean queryBookIDIsExist(int bookId) {
        BookItem book = queryBookID(bookId);
        return book != null && (NET_BOOK_PATH.equals(book.mFile) || FILE.isExist(book.mFile));
    }

    /** The shelf folder of the book with this file, or null. */
    public String queryBookListClassById(String path) {
        try (Cursor cursor = db().query(T_BOOK, new String[]{"class"}, "path=?", new String[]{path}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void updateBookClass(long id, String className) {
        ContentValues values = new ContentValues();
        values.put("class", className);
        db().update(T_BOOK, values, "_id=?", new String[]{String.valueOf(id)});
    }

    /** The main colour of the book's cover (0xRRGGBB). */
    public void updateBookColor(long id, int color) {
        ContentValues values = new ContentValues();
        values.put("color", color);
        db().update(T_BOOK, values, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Asks the store for the language of each store book and writes it to the books with that
     * store id.
     */
    public void updateBooksLanguageInfo(Collection<Integer> bookIds) {
        for (final Integer bookId : new ArrayList<>(bookIds)) {
            if (bookId == null || bookId <= 0) {
                continue;
            }
            onBookDetail(bookId, body -> {
                String language = body.optString("lang");
                if (!TextUtils.isEmpty(language)) {
                    ContentValues values = new ContentValues();
                    values.put("language", language);
                    db().update(T_BOOK, values, "bookid=?", new String[]{String.valueOf(bookId)});
                }
            });
        }
    }

    /**
     * The book put on the shelf under bookPath before its store id was known is the store book
     * bookId, read from its fetched chapter file (as BookSource reads a store book): it takes the
     * store id and the chapter file, and its author comes from the store.
     */
    public void updateStoreBook(String bookPath, int bookId, String chapterPath) {
        BookItem book = queryBook(bookPath);
        if (book != null && book.mBookID <= 0) {
            book.mBookID = bookId;
            book.mFile = chapterPath;
            updateBook(book);
            updateBookAuthor(bookId);
        }
    }

    /**
     * Asks the store for the author of the store book and writes it to the books with that store
     * id.
     */
    public void updateBookAuthor(final int bookId) {
        onBookDetail(bookId, body -> {
            JSONArray authors = body.optJSONArray("authors");
            JSONObject author = authors == null ? null : authors.optJSONObject(0);
            if (author != null) {
                ContentValues values = new ContentValues();
                values.put("author", author.optString("name"));
                db().update(T_BOOK, values, "bookid=?", new String[]{String.valueOf(bookId)});
            }
        });
    }

    /**
     * Asks the store for the store book's detail and hands its body to the action; a failed or
     * malformed answer changes nothing.
     */
    private void onBookDetail(int bookId, Consumer<JSONObject> action) {
        RequestUtil.onGetData(false, BOOK_DETAIL_URL + bookId, (isCache, event, result) -> {
            if (event != 5 || !(result instanceof String)) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) result);
                JSONObject body = json.optJSONObject("body");
                if (json.optInt("code", -1) == 0 && body != null) {
                    action.accept(body);
                }
            } catch (Exception ignored) {
                // A malformed answer leaves the book as it was.
            }
        });
    }

    /** The shelf cell of the book row: its fields as the shelf grid draws them, or null. */
    public BookItem2 queryBookWithHolder(int id) {
        try (Cursor cursor = db().query(T_BOOK, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? creatHolder(cursor) : null;
        }
    }

    /**
     * The shelf cell of the current booklist row: id = row id, kind = type, title = name,
     * author and coverPath = cover path, filePath = path, bookId = store id, language, encoding
     * = charset, status = over status, isHidden = hidden on the shelf, isDownloaded = download
     * done, lastModified = last read, sourceUrl = download url, progress = percent read,
     * extraCount = read fraction x 10,000,000.
     */
    public BookItem2 creatHolder(Cursor cursor) {
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        BookItem2 holder = new BookItem2();
        holder.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        holder.kind = getInt(cursor, "type");
        holder.title = nonNull(getString(cursor, "name"));
        holder.coverPath = nonNull(getString(cursor, "coverpath"));
        holder.author = holder.coverPath;
        holder.filePath = nonNull(getString(cursor, "path"));
        holder.bookId = getInt(cursor, "bookid");
        holder.language = nonNull(getString(cursor, "language"));
        holder.encoding = getString(cursor, "charset");
        holder.status = (byte) getInt(cursor, "overstatus");
        holder.isHidden = getInt(cursor, "shelfhide") != 0;
        holder.isDownloaded = getInt(cursor, "downstatus") == 0;
        holder.lastModified = getLong(cursor, "lastreaddate");
        holder.sourceUrl = getString(cursor, "downurl");
        float read = getFloat(cursor, "readpercent");
        holder.progress = (int) (read * 100);
        holder.extraCount = (int) (read * 10000000);
        return holder;
    }

    /** The resources of a packaged book (its row id). */
    public Cursor queryCatalogItemById(long id) {
        return db().query(T_CATALOG, null, "bookid=?", new String[]{String.valueOf(id)}, null, null, null);
    }

    // ------------------------------------------------------------------ shelf layout

    /** Whether the name is the shelf itself rather than a folder (a null or empty name counts as the shelf). */
    public static boolean isSystemClassName(String className) {
        return TextUtils.isEmpty(className) || SHELF_CLASS.equals(className);
    }

    /**
     * The top level of the shelf in its order: one row per book outside folders (type 1, _id =
     * the book's row id) and per folder (type 2, class = its name, _id negative).
     */
    public Cursor queryShelfItems() {
        return db().rawQuery("SELECT (CASE WHEN type=" + SHELF_TYPE_BOOK + " THEN bookid ELSE -_id END) AS _id,"
                + " type, class FROM " + T_SHELF + " WHERE (type=" + SHELF_TYPE_BOOK + " AND bookid IN (SELECT _id FROM "
                + T_BOOK + ")) OR type=" + SHELF_TYPE_FOLDER + " ORDER BY shelforder", null);
    }

    /** The books of a folder (booklist rows), in their folder order; selection narrows them further. */
    public Cursor queryShelfItemBooks(String className, String selection, String[] selectionArgs) {
        String sql = "SELECT " + T_BOOK + ".* FROM " + T_BOOK + " JOIN " + T_SHELF
                + " ON " + T_SHELF + ".bookid=" + T_BOOK + "._id"
                + " WHERE " + T_SHELF + ".type=" + SHELF_TYPE_BOOK_IN_FOLDER + " AND " + T_SHELF + ".class=?";
        List<String> args = new ArrayList<>();
        args.add(className);
        if (!TextUtils.isEmpty(selection)) {
            sql += " AND (" + selection + ")";
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    args.add(arg);
                }
            }
        }
        return db().rawQuery(sql + " ORDER BY " + T_SHELF + ".classorder", args.toArray(new String[0]));
    }

    /** The folder the book row is in ("书架" at the top level), or null without a shelf place. */
    public String queryShelfItemClassById(long bookId) {
        try (Cursor cursor = db().query(T_SHELF, new String[]{"class"}, "bookid=? AND type<>" + SHELF_TYPE_FOLDER,
                new String[]{String.valueOf(bookId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public String queryShelfItemClassById(Long bookId) {
        return bookId == null ? null : queryShelfItemClassById(bookId.longValue());
    }

    public void deleteShelfItemBookById(long bookId) {
        db().delete(T_SHELF, "bookid=? AND type<>" + SHELF_TYPE_FOLDER, new String[]{String.valueOf(bookId)});
    }

    public void deleteShelfItemBookById(Long bookId) {
        if (bookId != null) {
            deleteShelfItemBookById(bookId.longValue());
        }
    }

    /**
     * Sets the book's shelf place: its folder, its order in the folder, its order at the top level
     * and its type (1 top level, 3 in a folder); -1 marks an order that does not apply.
     */
    public void updateShelfItemAll(long bookId, String className, int classOrder, int shelfOrder, int type) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookId);
        values.put("class", className);
        values.put("classorder", classOrder);
        values.put("shelforder", shelfOrder);
        values.put("type", type);
        SQLiteDatabase db = db();
        int updated = db.update(T_SHELF, values, "bookid=? AND type<>" + SHELF_TYPE_FOLDER, new String[]{String.valueOf(bookId)});
        if (updated == 0) {
            db.insert(T_SHELF, null, values);
        }
    }

    /** The lowest order at the top level (books and folders), 0 when it is empty. */
    public int queryFirstOrder() {
        return queryInt("SELECT MIN(shelforder) FROM " + T_SHELF + " WHERE type IN (" + SHELF_TYPE_BOOK + ","
                + SHELF_TYPE_FOLDER + ")", null);
    }

    /** The lowest order inside the folder, 0 when it is empty. */
    public int queryFirstInFolderOrder(String className) {
        return queryInt("SELECT MIN(classorder) FROM " + T_SHELF + " WHERE type=" + SHELF_TYPE_BOOK_IN_FOLDER
                + " AND class=?", new String[]{className});
    }

    /** Puts the folder first at the top level, creating its shelf place if it has none. */
    public void pushFolderToFirstOrder(String className) {
        int first = queryFirstOrder() - 1;
        ContentValues values = new ContentValues();
        values.put("shelforder", first);
        SQLiteDatabase db = db();
        int updated = db.update(T_SHELF, values, "type=" + SHELF_TYPE_FOLDER + " AND class=?", new String[]{className});
        if (updated == 0) {
            values.put("bookid", 0);
            values.put("class", className);
            values.put("classorder", -1);
            values.put("type", SHELF_TYPE_FOLDER);
            db.insert(T_SHELF, null, values);
        }
    }

    /** Removes each of the folders that no longer holds a book. */
    public void clearInvalidClass(List<String> classNames) {
        if (classNames == null) {
            return;
        }
        for (String className : classNames) {
            deleteFolderIfIsEmpty(className);
        }
    }

    /** Removes the folder from the shelf when no book is in it (the shelf itself stays). */
    public void deleteFolderIfIsEmpty(String className) {
        if (isSystemClassName(className)) {
            return;
        }
        int books = queryInt("SELECT COUNT(*) FROM " + T_SHELF + " WHERE type=" + SHELF_TYPE_BOOK_IN_FOLDER
                + " AND class=?", new String[]{className});
        if (books == 0) {
            db().delete(T_SHELF, "type=" + SHELF_TYPE_FOLDER + " AND class=?", new String[]{className});
        }
    }

    /**
     * Brings the shelf layout in line with the books: a book without a shelf place gets one
     * (first at the top level), and places of books that are gone are removed.
     */
    public void checkBookShelfTable() {
        SQLiteDatabase db = db();
        db.delete(T_SHELF, "type<>" + SHELF_TYPE_FOLDER + " AND bookid NOT IN (SELECT _id FROM " + T_BOOK + ")", null);
        List<Long> missing = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT _id FROM " + T_BOOK + " WHERE _id NOT IN (SELECT bookid FROM "
                + T_SHELF + " WHERE type<>" + SHELF_TYPE_FOLDER + ") ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                missing.add(cursor.getLong(0));
            }
        }
        for (long id : missing) {
            updateBookClass(id, SHELF_CLASS);
            updateShelfItemAll(id, SHELF_CLASS, -1, queryFirstOrder() - 1, SHELF_TYPE_BOOK);
        }
    }

    // ------------------------------------------------------------------ marks and notes

    public long insertBookMark(Bookmark mark) {
        ContentValues values = new ContentValues();
        values.put("bookid", mark.bookId);
        values.put("position", mark.position);
        values.put("content", mark.content);
        values.put("time", mark.time);
        values.put("percent", mark.percent);
        return db().insert(T_BOOKMARK, null, values);
    }

    /** True when the bookmark was there. */
    public boolean deleteBookMark(long id) {
        return db().delete(T_BOOKMARK, "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /** The book's bookmarks, oldest first. */
    public List<Bookmark> queryBookMarks(long bookId) {
        List<Bookmark> marks = new ArrayList<>();
        try (Cursor cursor = db().query(T_BOOKMARK, null, "bookid=?", new String[]{String.valueOf(bookId)},
                null, null, "time")) {
            while (cursor.moveToNext()) {
                Bookmark mark = new Bookmark(getLong(cursor, "bookid"), getString(cursor, "position"),
                        getString(cursor, "content"), getFloat(cursor, "percent"));
                mark.id = getLong(cursor, "_id");
                mark.time = getLong(cursor, "time");
                marks.add(mark);
            }
        }
        return marks;
    }

    public long insertHighLight(BookHighLight highLight) {
        return db().insert(T_HIGHLIGHT, null, toValues(highLight));
    }

    public void updateHighLight(BookHighLight highLight) {
        db().update(T_HIGHLIGHT, toValues(highLight), "_id=?", new String[]{String.valueOf(highLight.id)});
    }

    public void deleteHighLight(long id) {
        db().delete(T_HIGHLIGHT, "_id=?", new String[]{String.valueOf(id)});
    }

    /** The book's highlights and notes, oldest first. */
    public List<BookHighLight> queryHighLights(long bookId) {
        List<BookHighLight> list = new ArrayList<>();
        try (Cursor cursor = db().query(T_HIGHLIGHT, null, "bookid=?", new String[]{String.valueOf(bookId)},
                null, null, "style")) {
            while (cursor.moveToNext()) {
                list.add(readHighLight(cursor));
            }
        }
        return list;
    }

    /** The highlight with this id, or null. */
    public BookHighLight queryHighLightByKeyID(long id) {
        try (Cursor cursor = db().query(T_HIGHLIGHT, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? readHighLight(cursor) : null;
        }
    }

    /** Adds the columns an older highlight table lacks. */
    public void updateHighLightTable() {
        SQLiteDatabase db = db();
        Set<String> present = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + T_HIGHLIGHT + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                present.add(cursor.getString(nameIndex));
            }
        }
        for (String[] column : HIGHLIGHT_COLUMNS) {
            if (!present.contains(column[0])) {
                db.execSQL("ALTER TABLE " + T_HIGHLIGHT + " ADD COLUMN " + column[0] + " " + column[1]);
            }
        }
    }

    // ------------------------------------------------------------------ history

    /** The visited pages, newest first; selection narrows them. */
    public Cursor queryHistory(String selection, String[] selectionArgs) {
        return db().query(T_HISTORY, null, selection, selectionArgs, null, null, "_id DESC");
    }

    public long insertHistory(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("info", item.info);
        long id = db().insert(T_HISTORY, null, values);
        item.recordId = (int) id;
        return id;
    }

    public void deleteHistory(String info) {
        db().delete(T_HISTORY, "info=?", new String[]{info});
    }

    public void deleteHistory(int id) {
        db().delete(T_HISTORY, "_id=?", new String[]{String.valueOf(id)});
    }

    // ------------------------------------------------------------------ magazines

    public void createMagazineTable() {
        db().execSQL("CREATE TABLE IF NOT EXISTS " + T_MAGAZINE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, magazine_id TEXT UNIQUE, name TEXT)");
    }

    /** Adds the "other" magazine, which collects issues of no known magazine, unless it is there. */
    public void addOtherMagazine() {
        ContentValues values = new ContentValues();
        values.put("magazine_id", OTHER_MAGAZINE_ID);
        values.put("name", "");
        db().insertWithOnConflict(T_MAGAZINE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // ------------------------------------------------------------------ internals

    private BookItem queryOneBook(String where, String arg) {
        try (Cursor cursor = db().query(T_BOOK, null, where, new String[]{arg}, null, null, "_id", "1")) {
            return cursor.moveToFirst() ? readBook(cursor) : null;
        }
    }

    private int queryInt(String sql, String[] args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
        }
    }

    private static BookItem readBook(Cursor cursor) {
        BookItem item = new BookItem();
        item.mID = getLong(cursor, "_id");
        item.mName = getString(cursor, "name");
        item.mFile = getString(cursor, "path");
        item.mBookID = getInt(cursor, "bookid");
        item.mType = getInt(cursor, "type");
        item.mAuthor = getString(cursor, "author");
        item.mCoverPath = getString(cursor, "coverpath");
        item.mCharset = getString(cursor, "charset");
        item.mBookLanguage = getString(cursor, "language");
        item.mBookOverStatus = getInt(cursor, "overstatus");
        item.mResourceType = getInt(cursor, "resourcetype");
        item.mReadPosition = getString(cursor, "readposition");
        item.mReadFullProgress = getFloat(cursor, "readpercent");
        item.mLastPageTitle = getString(cursor, "lastpagetitle");
        item.mShelfHide = getInt(cursor, "shelfhide") != 0;
        item.mDRMToken = getString(cursor, "drmtoken");
        item.mAutoOrder = getInt(cursor, "autoorder");
        item.mDownStatus = getInt(cursor, "downstatus");
        item.mDownTotalSize = getInt(cursor, "downtotalsize");
        item.mDownUrl = getString(cursor, "downurl");
        return item;
    }

    private static ContentValues toValues(BookItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.mName);
        values.put("path", item.mFile);
        values.put("bookid", item.mBookID);
        values.put("type", item.mType);
        values.put("author", item.mAuthor);
        values.put("coverpath", item.mCoverPath);
        values.put("charset", item.mCharset);
        values.put("language", item.mBookLanguage);
        values.put("overstatus", item.mBookOverStatus);
        values.put("resourcetype", item.mResourceType);
        values.put("readposition", item.mReadPosition);
        values.put("readpercent", item.mReadFullProgress);
        values.put("lastpagetitle", item.mLastPageTitle);
        values.put("shelfhide", item.mShelfHide ? 1 : 0);
        values.put("drmtoken", item.mDRMToken);
        values.put("autoorder", item.mAutoOrder);
        values.put("downstatus", item.mDownStatus);
        values.put("downtotalsize", item.mDownTotalSize);
        values.put("downurl", item.mDownUrl);
        values.put("lastreaddate", System.currentTimeMillis());
        return values;
    }

    private static BookHighLight readHighLight(Cursor cursor) {
        BookHighLight highLight = new BookHighLight();
        highLight.id = getLong(cursor, "_id");
        highLight.bookId = getLong(cursor, "bookid");
        highLight.positionS = getString(cursor, "positions");
        highLight.positionE = getString(cursor, "positione");
        highLight.summary = getString(cursor, "summary");
        highLight.remark = getString(cursor, "remark");
        highLight.color = getInt(cursor, "color");
        highLight.style = getLong(cursor, "style");
        return highLight;
    }

    private static ContentValues toValues(BookHighLight highLight) {
        ContentValues values = new ContentValues();
        values.put("bookid", highLight.bookId);
        values.put("positions", highLight.positionS);
        values.put("positione", highLight.positionE);
        values.put("summary", highLight.summary);
        values.put("remark", highLight.remark);
        values.put("color", highLight.color);
        values.put("style", highLight.style);
        return values;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static float getFloat(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0f : cursor.getFloat(index);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_BOOK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT,"
                    + " bookid INTEGER DEFAULT 0, type INTEGER DEFAULT 0, author TEXT, coverpath TEXT, charset TEXT,"
                    + " language TEXT, overstatus INTEGER DEFAULT 0, resourcetype INTEGER DEFAULT 0, readposition TEXT,"
                    + " readpercent REAL DEFAULT 0, lastpagetitle TEXT, shelfhide INTEGER DEFAULT 0, drmtoken TEXT,"
                    + " autoorder INTEGER DEFAULT -1, downstatus INTEGER DEFAULT 0, downtotalsize INTEGER DEFAULT 0,"
                    + " downurl TEXT, class TEXT DEFAULT '" + SHELF_CLASS + "', color INTEGER DEFAULT 0,"
                    + " lastreaddate INTEGER DEFAULT 0)");
            db.execSQL("CREATE INDEX booklist_path ON " + T_BOOK + " (path)");
            db.execSQL("CREATE INDEX booklist_bookid ON " + T_BOOK + " (bookid)");
            db.execSQL("CREATE TABLE " + T_SHELF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER DEFAULT 0,"
                    + " class TEXT, type INTEGER DEFAULT 1, shelforder INTEGER DEFAULT 0, classorder INTEGER DEFAULT -1)");
            db.execSQL("CREATE TABLE " + T_CATALOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER,"
                    + " resource_type INTEGER DEFAULT 0, resource_name TEXT, resource_id INTEGER DEFAULT 0,"
                    + " resource_version INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + T_BOOKMARK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER,"
                    + " position TEXT, content TEXT, time INTEGER, percent REAL)");
            StringBuilder highlight = new StringBuilder("CREATE TABLE " + T_HIGHLIGHT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String[] column : HIGHLIGHT_COLUMNS) {
                highlight.append(", ").append(column[0]).append(' ').append(column[1]);
            }
            db.execSQL(highlight.append(')').toString());
            db.execSQL("CREATE TABLE " + T_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the first schema.
        }
    }
}
