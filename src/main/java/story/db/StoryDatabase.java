/*
 * Keeps stories in SQLite: story rows, their chapters, the message rows of each chapter, role
 * rows, and a reading position per book name. The static get…Sql methods build CREATE TABLE
 * statements through buildCreateTableSql. Instance methods reach one shared connection through
 * ensureDatabase, which opens it lazily via openDatabase and the DatabaseHelper singleton. Rows
 * are mapped to and from ContentItem, BookCategory, CharSequenceGroupItem and ReadStatus objects.
 * Each row id is carried back in a model field so later update and delete calls can target that
 * row. Most data methods are synchronized on the single object from getInstance, and close drops
 * that object so the next getInstance creates a new one.
 */
package story.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import app.store.model.BookCategory;
import app.store.model.CharSequenceGroupItem;
import app.store.model.ContentItem;
import app.store.model.ReadStatus;

import java.util.ArrayList;
import java.util.List;

public class StoryDatabase
{
    /**
     * Table and column names. Several tables reuse the same column strings (storytid, chaptertid,
     * name, createtime), so constants with different prefixes can hold equal values, such as
     * CHAPTER_STORY_TID_COLUMN and MESSAGE_STORY_TID_COLUMN.
     */
    public static final String BOOK_ID_COLUMN = "bookid";
    public static final String CHAPTER_COLUMN = "chapter";
    public static final String CHAPTER_COUNT_COLUMN = "chaptercount";
    public static final String CHAPTER_ID_COLUMN = "chapterid";
    public static final String CHAPTER_INFO_TABLE = "chapterinfo";
    public static final String CHAPTER_NAME_COLUMN = "name";
    public static final String CHAPTER_STORY_TID_COLUMN = "storytid";
    public static final String CHAPTER_TID_COLUMN = "chaptertid";
    public static final String CREATE_TIME_COLUMN = "createtime";
    public static final String CREATOR_COLUMN = "creator";
    public static final String DESC_COLUMN = "desc";
    public static final String FIRST_MSG_TID_COLUMN = "firstmsgtid";
    public static final String FROM_ONLINE_COLUMN = "fromonline";
    public static final String ID_COLUMN = "id";
    public static final String IMAGE_PATH_COLUMN = "imagepath";
    public static final String MESSAGE_CHAPTER_TID_COLUMN = "chaptertid";
    public static final String MESSAGE_COLUMN = "message";
    public static final String MESSAGE_LIST_TABLE = "messagelist";
    public static final String MESSAGE_ROLE_NAME_COLUMN = "rolename";
    public static final String MESSAGE_ROLE_TYPE_COLUMN = "roletype";
    public static final String MESSAGE_STORY_TID_COLUMN = "storytid";
    public static final String NEXT_TID_COLUMN = "nexttid";
    public static final String NORMAL_COVER_COLUMN = "normalcover";
    public static final String ORDER_ID_COLUMN = "orderid";
    public static final String POSITION_COLUMN = "position";
    public static final String READ_HISTORY_TABLE = "readhistory";
    public static final String READ_UV_COLUMN = "readuv";
    public static final String ROLE_LIST_NAME_COLUMN = "name";
    public static final String ROLE_LIST_TABLE = "rolelist";
    public static final String ROLE_LIST_TYPE_COLUMN = "type";
    public static final String SMALL_COVER_COLUMN = "smallcover";
    public static final String STORY_INFO_TABLE = "storyinfo";
    public static final String STORY_NAME_COLUMN = "name";
    public static final String STORY_TID_COLUMN = "storytid";
    /**
     * Process-wide object, created lazily by getInstance and reset to null by close.
     */
    public static StoryDatabase INSTANCE;
    /**
     * Obtained from DatabaseHelper.getInstance on first open and cleared by close.
     */
    public DatabaseHelper DATABASE_HELPER;
    /**
     * Shared writable connection. It stays null until openDatabase succeeds, and ensureDatabase
     * checks it before each guarded query.
     */
    public SQLiteDatabase database;


    /**
     * Double-checked creation: the outer null test skips the lock once the object exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating one.
     * Nothing is opened here; the connection opens on first data access.
     */
    public static StoryDatabase getInstance()
    {
        if (INSTANCE == null)
            synchronized (StoryDatabase.class)
            {
                if (INSTANCE == null)
                    INSTANCE = new StoryDatabase();
            }
        return INSTANCE;
    }

    /**
     * Builds the CREATE TABLE statement for messagelist. Each row belongs to one story and chapter
     * through storytid and chaptertid. Its nexttid holds the id of the following message row,
     * which getMessageChain follows to rebuild the order.
     */
    public static synchronized String getMessageListSql()
    {
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("id", "integer primary key autoincrement"));
        columns.add(new Column("storytid", "integer"));
        columns.add(new Column("chaptertid", "integer"));
        columns.add(new Column("rolename", "text"));
        columns.add(new Column("roletype", "integer"));
        columns.add(new Column("nexttid", "integer"));
        columns.add(new Column("message", "text"));
        columns.add(new Column("createtime", "integer"));
        return buildCreateTableSql("messagelist", columns).toString();
    }

    /**
     * Builds the CREATE TABLE statement for chapterinfo. Its storytid holds a storyinfo row id and
     * is the filter used by getChapters, getNextOrderId, hasChapter and getFirstChapterId.
     */
    public static synchronized String getChapterInfoSql()
    {
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("id", "integer primary key autoincrement"));
        columns.add(new Column("bookid", "integer"));
        columns.add(new Column("storytid", "integer"));
        columns.add(new Column("chapterid", "integer"));
        columns.add(new Column("orderid", "integer"));
        columns.add(new Column("name", "text"));
        columns.add(new Column("firstmsgtid", "integer"));
        columns.add(new Column("createtime", "integer"));
        return buildCreateTableSql("chapterinfo", columns).toString();
    }

    /**
     * Builds the CREATE TABLE statement for storyinfo. hasStoryForBook and getStoryByBookId search
     * it by bookid, and listStories filters it by creator.
     */
    public static synchronized String getStoryInfoSql()
    {
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("id", "integer primary key autoincrement"));
        columns.add(new Column("bookid", "integer"));
        columns.add(new Column("name", "text"));
        columns.add(new Column("desc", "text"));
        columns.add(new Column("creator", "text"));
        columns.add(new Column("normalcover", "text"));
        columns.add(new Column("smallcover", "text"));
        columns.add(new Column("readuv", "integer"));
        columns.add(new Column("chaptercount", "integer"));
        columns.add(new Column("fromonline", "integer"));
        columns.add(new Column("imagepath", "text"));
        columns.add(new Column("createtime", "integer"));
        return buildCreateTableSql("storyinfo", columns).toString();
    }

    /**
     * Builds the CREATE TABLE statement for rolelist. Rows are scoped by storytid and chaptertid,
     * and getRoles moves rows with type 1 to the front.
     */
    public static synchronized String getRoleListSql()
    {
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("id", "integer primary key autoincrement"));
        columns.add(new Column("storytid", "integer"));
        columns.add(new Column("chaptertid", "integer"));
        columns.add(new Column("name", "text"));
        columns.add(new Column("type", "integer"));
        columns.add(new Column("createtime", "integer"));
        return buildCreateTableSql("rolelist", columns).toString();
    }

    /**
     * Maps ContentItem fields to columns: index to bookid, title to name, author to desc, width to
     * readuv, height to chaptercount, loadState to fromonline and category to imagepath.
     * createtime is stamped with the current time. Returns the new row id from
     * SQLiteDatabase.insert, which is -1 on failure, and also -1 when no connection can be opened.
     */
    public synchronized long insertStoryInfo(ContentItem item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("bookid", Integer.valueOf(item.index));
        values.put("name", item.title);
        values.put("desc", item.author);
        values.put("creator", item.creator);
        values.put("normalcover", item.coverUrl);
        values.put("smallcover", item.iconUrl);
        values.put("readuv", Integer.valueOf(item.width));
        values.put("chaptercount", Integer.valueOf(item.height));
        values.put("fromonline", Integer.valueOf(item.loadState));
        values.put("imagepath", item.category);
        values.put("createtime", Long.valueOf(System.currentTimeMillis()));
        return database.insert("storyinfo", null, values);
    }

    /**
     * Reuses the helper and connection when they are already set, so repeated calls do no new
     * work. If the helper singleton comes back null, database stays null and ensureDatabase
     * reports failure.
     */
    public void openDatabase()
    {
        if (DATABASE_HELPER == null)
            DATABASE_HELPER = DatabaseHelper.getInstance();
        if (database == null && DATABASE_HELPER != null)
            database = DATABASE_HELPER.getWritableDatabase();
    }

    /**
     * Returns stories newest first by row id. Returns null only when the database cannot be
     * opened; a query error is logged and the rows read before it are returned.
     */
    public synchronized List<ContentItem> listStories()
    {
        if (!ensureDatabase())
            return null;
        List<ContentItem> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = database.query("storyinfo", null, null, null, null, null, "id desc");
            while (cursor.moveToNext())
            {
                ContentItem item = new ContentItem();
                // creator is read before the other columns so that rows filtered out below skip
                // the rest of the mapping.
                item.creator = cursor.getString(cursor.getColumnIndex("creator"));
                // Skip stories created by another account
                if ((!TextUtils.isEmpty(item.creator)) && (!Account.getInstance().getUserName().equals(item.creator)))
                    continue;
                // size carries the storyinfo row id, which updateStoryInfo uses in its where
                // clause.
                item.size = cursor.getLong(cursor.getColumnIndex("id"));
                item.index = cursor.getInt(cursor.getColumnIndex("bookid"));
                item.title = cursor.getString(cursor.getColumnIndex("name"));
                item.author = cursor.getString(cursor.getColumnIndex("desc"));
                item.coverUrl = cursor.getString(cursor.getColumnIndex("normalcover"));
                item.iconUrl = cursor.getString(cursor.getColumnIndex("smallcover"));
                item.width = cursor.getInt(cursor.getColumnIndex("readuv"));
                item.height = cursor.getInt(cursor.getColumnIndex("chaptercount"));
                item.loadState = cursor.getInt(cursor.getColumnIndex("fromonline"));
                item.category = cursor.getString(cursor.getColumnIndex("imagepath"));
                item.timestamp = cursor.getLong(cursor.getColumnIndex("createtime"));
                list.add(item);
            }
        }
        catch (Exception e1)
        {
            LOG.E("sqlException", e1.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return list;
    }

    /**
     * Finds the chapterinfo row of the given story whose chapterid is 0, taking the lowest row id
     * if there are several. Returns that row id, or -1 when there is none, on error, or without a
     * connection. The id is read with getInt and then widened to long.
     */
    public synchronized long getFirstChapterId(long id)
    {
        if (!ensureDatabase())
            return -1L;
        Cursor cursor = null;
        try
        {
            String sql = "select id from chapterinfo where storytid=" + id + " and " + "chapterid" + "=" + 0 + " order by " + "id";
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext())
            {
                int result = cursor.getInt(0);
                return result;
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
            return -1L;
        }
        finally
        {
            Util.close(cursor);
        }
        return -1L;
    }

    /**
     * Loads one storyinfo row by row id, using the same field mapping as listStories but without
     * the creator filter. Returns null when the row is absent, on error, or without a connection.
     */
    public synchronized ContentItem getStoryInfo(long id)
    {
        if (!ensureDatabase())
            return null;
        ContentItem result = null;
        Cursor cursor = null;
        try
        {
            cursor = database.query("storyinfo", null, "id=" + id, null, null, null, null);
            if (cursor.moveToNext())
            {
                result = new ContentItem();
                result.size = cursor.getLong(cursor.getColumnIndex("id"));
                result.index = cursor.getInt(cursor.getColumnIndex("bookid"));
                result.title = cursor.getString(cursor.getColumnIndex("name"));
                result.author = cursor.getString(cursor.getColumnIndex("desc"));
                result.creator = cursor.getString(cursor.getColumnIndex("creator"));
                result.coverUrl = cursor.getString(cursor.getColumnIndex("normalcover"));
                result.iconUrl = cursor.getString(cursor.getColumnIndex("smallcover"));
                result.width = cursor.getInt(cursor.getColumnIndex("readuv"));
                result.height = cursor.getInt(cursor.getColumnIndex("chaptercount"));
                result.loadState = cursor.getInt(cursor.getColumnIndex("fromonline"));
                result.category = cursor.getString(cursor.getColumnIndex("imagepath"));
                result.timestamp = cursor.getLong(cursor.getColumnIndex("createtime"));
                return result;
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return result;
    }

    /**
     * Writes every mapped field except createtime, so the first creation time is kept, to the row
     * whose id equals item.size. Returns the number of rows changed (0 if no row has that id), or
     * -1 without a connection.
     */
    public synchronized long updateStoryInfo(ContentItem item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("bookid", Integer.valueOf(item.index));
        values.put("name", item.title);
        values.put("desc", item.author);
        values.put("creator", item.creator);
        values.put("normalcover", item.coverUrl);
        values.put("smallcover", item.iconUrl);
        values.put("readuv", Integer.valueOf(item.width));
        values.put("chaptercount", Integer.valueOf(item.height));
        values.put("fromonline", Integer.valueOf(item.loadState));
        values.put("imagepath", item.category);
        return database.update("storyinfo", values, "id=" + item.size, null);
    }

    /**
     * Returns one past the highest orderid among the story's chapters, found with a descending
     * sort limited to one row. Example: orderids 1, 2 and 5 give 6. A story with no chapters, or a
     * failed query, gives 1; the result is -1 only when no connection can be opened.
     */
    public synchronized int getNextOrderId(long storyId)
    {
        if (!ensureDatabase())
            return -1;
        Cursor cursor = null;
        try
        {
            cursor = database.query("chapterinfo", new String[] { "orderid" }, "storytid=" + storyId, null, null, null, "orderid desc", "1");
            if (cursor.moveToNext())
            {
                int result = cursor.getInt(cursor.getColumnIndex("orderid"));
                return result + 1;
            }
            return 1;
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return 1;
    }

    /**
     * Shared guard for data methods. It opens the connection on first use and tells the caller
     * whether it is available, so each method can return its own sentinel (-1, null or false)
     * instead of touching a null database.
     */
    private boolean ensureDatabase()
    {
        if (database == null)
            openDatabase();
        return database != null;
    }

    /**
     * True when at least one storyinfo row has this bookid; false when none does, on error, or
     * without a connection.
     */
    public synchronized boolean hasStoryForBook(int bookId)
    {
        if (!ensureDatabase())
            return false;
        Cursor cursor = null;
        try
        {
            String sql = "select count(1) from storyinfo where bookid=" + bookId;
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext())
            {
                int result = cursor.getInt(0);
                if (result > 0)
                    return true;
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return false;
    }

    /**
     * Rows come in ascending id order and each one overwrites item. The result is therefore the
     * story with the highest row id for this bookid, or null when no row matches or the query
     * fails.
     */
    public synchronized ContentItem getStoryByBookId(int bookId)
    {
        ContentItem item = null;
        Cursor cursor = null;
        try
        {
            cursor = database.query("storyinfo", null, "bookid=" + bookId, null, null, null, "id asc");
            while (cursor.moveToNext())
            {
                item = new ContentItem();
                item.size = cursor.getLong(cursor.getColumnIndex("id"));
                item.index = cursor.getInt(cursor.getColumnIndex("bookid"));
                item.title = cursor.getString(cursor.getColumnIndex("name"));
                item.author = cursor.getString(cursor.getColumnIndex("desc"));
                item.creator = cursor.getString(cursor.getColumnIndex("creator"));
                item.coverUrl = cursor.getString(cursor.getColumnIndex("normalcover"));
                item.iconUrl = cursor.getString(cursor.getColumnIndex("smallcover"));
                item.width = cursor.getInt(cursor.getColumnIndex("readuv"));
                item.height = cursor.getInt(cursor.getColumnIndex("chaptercount"));
                item.loadState = cursor.getInt(cursor.getColumnIndex("fromonline"));
                item.category = cursor.getString(cursor.getColumnIndex("imagepath"));
                item.timestamp = cursor.getLong(cursor.getColumnIndex("createtime"));
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return item;
    }

    /**
     * Builds readhistory with a text id declared as a table-level primary key instead of an
     * autoincrement column, which lets saveReadHistory replace the row for the same book name. The
     * generated text is: create table if not exists readhistory (id text,chapter integer,position
     * integer, PRIMARY KEY (id));
     */
    public static synchronized String getReadHistorySql()
    {
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("id", "text"));
        columns.add(new Column("chapter", "integer"));
        columns.add(new Column("position", "integer"));
        return buildCreateTableSql("readhistory", columns, "id").toString();
    }

    /**
     * Returns a story's chapters in row id order as BookCategory objects. startTime holds the row
     * id, endTime the storytid, sortOrder the chapterid, status the orderid and updatedTime the
     * createtime. The list is empty when the story has no chapters and null only without a
     * connection.
     */
    public synchronized List<BookCategory> getChapters(long storyId)
    {
        if (!ensureDatabase())
            return null;
        List<BookCategory> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = database.query("chapterinfo", null, "storytid=" + storyId, null, null, null, "id asc");
            while (cursor.moveToNext())
            {
                BookCategory item = new BookCategory();
                item.startTime = cursor.getLong(cursor.getColumnIndex("id"));
                item.endTime = cursor.getLong(cursor.getColumnIndex("storytid"));
                item.sortOrder = cursor.getInt(cursor.getColumnIndex("chapterid"));
                item.status = cursor.getInt(cursor.getColumnIndex("orderid"));
                item.name = cursor.getString(cursor.getColumnIndex("name"));
                item.firstMsgTid = cursor.getLong(cursor.getColumnIndex("firstmsgtid"));
                item.updatedTime = cursor.getLong(cursor.getColumnIndex("createtime"));
                list.add(item);
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return list;
    }

    /**
     * Inserts a chapter using the reverse of the getChapters mapping. startTime is not written
     * because autoincrement assigns the row id, which is returned here (-1 on failure).
     */
    public synchronized long insertChapter(BookCategory item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("storytid", Long.valueOf(item.endTime));
        values.put("chapterid", Integer.valueOf(item.sortOrder));
        values.put("orderid", Integer.valueOf(item.status));
        values.put("name", item.name);
        values.put("firstmsgtid", Long.valueOf(item.firstMsgTid));
        values.put("createtime", Long.valueOf(System.currentTimeMillis()));
        return database.insert("chapterinfo", null, values);
    }

    /**
     * Deletes the chapter row by id. Only if a row was removed does it also delete every
     * messagelist row whose chaptertid equals that id, so the chapter's messages go with it.
     * Returns whether the chapter row existed.
     */
    public synchronized boolean deleteChapter(long chapterId)
    {
        if (!ensureDatabase())
            return false;
        boolean success = database.delete("chapterinfo", "id=" + chapterId, null) > 0;
        if (success)
            database.delete("messagelist", "chaptertid=" + chapterId, null);
        return success;
    }

    /**
     * Checks for any storyinfo row with exactly this name. The name is passed as a bound argument
     * rather than placed in the SQL text.
     */
    public synchronized boolean hasStoryNamed(String name)
    {
        if (!ensureDatabase())
            return false;
        Cursor cursor = null;
        try
        {
            String sql = "select count(1) from storyinfo where name=?";
            cursor = database.rawQuery(sql, new String[] { name });
            if (cursor.moveToNext())
            {
                int count = cursor.getInt(0);
                if (count > 0)
                    return true;
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return false;
    }

    /**
     * True when the story already has a chapterinfo row with this chapterid; false otherwise, on
     * error, or without a connection.
     */
    public synchronized boolean hasChapter(long storyId, int chapterId)
    {
        if (!ensureDatabase())
            return false;
        Cursor cursor = null;
        try
        {
            String sql = "select count(1) from chapterinfo where storytid=" + storyId + " and " + "chapterid" + "=" + chapterId;
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext())
            {
                int count = cursor.getInt(0);
                if (count > 0)
                    return true;
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return false;
    }

    /**
     * Rewrites storytid, chaptertid, name and type of the role row whose id equals item.startTime,
     * leaving createtime unchanged. Returns the number of rows changed, or -1 without a
     * connection.
     */
    public synchronized long updateRole(ReadStatus item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("storytid", Long.valueOf(item.endTime));
        values.put("chaptertid", Long.valueOf(item.lastReadTime));
        values.put("name", item.label);
        values.put("type", Integer.valueOf(item.progress));
        return database.update("rolelist", values, "id=" + item.startTime, null);
    }

    /**
     * Applies the insertChapter column mapping to the row whose id equals item.startTime;
     * createtime keeps its first value.
     */
    public synchronized long updateChapter(BookCategory item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("storytid", Long.valueOf(item.endTime));
        values.put("chapterid", Integer.valueOf(item.sortOrder));
        values.put("orderid", Integer.valueOf(item.status));
        values.put("name", item.name);
        values.put("firstmsgtid", Long.valueOf(item.firstMsgTid));
        return database.update("chapterinfo", values, "id=" + item.startTime, null);
    }

    /**
     * Stores one message: lastTime becomes the storytid, duration the chaptertid, id the nexttid
     * link, and the label text the message. The returned row id is the value another message's
     * nexttid must hold to point to this one.
     */
    public synchronized long insertMessage(CharSequenceGroupItem item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("storytid", Long.valueOf(item.lastTime));
        values.put("chaptertid", Long.valueOf(item.duration));
        values.put("rolename", item.roleName);
        values.put("roletype", Integer.valueOf(item.roleType));
        values.put("nexttid", Long.valueOf(item.id));
        values.put("message", item.getLabel());
        values.put("createtime", Long.valueOf(System.currentTimeMillis()));
        return database.insert("messagelist", null, values);
    }

    /**
     * Rewrites the message row whose id equals item.firstTime, including its nexttid link and its
     * text, and returns the number of rows changed.
     */
    public synchronized long updateMessage(CharSequenceGroupItem item)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("storytid", Long.valueOf(item.lastTime));
        values.put("chaptertid", Long.valueOf(item.duration));
        values.put("rolename", item.roleName);
        values.put("roletype", Integer.valueOf(item.roleType));
        values.put("nexttid", Long.valueOf(item.id));
        values.put("message", item.getLabel());
        return database.update("messagelist", values, "id=" + item.firstTime, null);
    }

    /**
     * Rebuilds an ordered message chain for one chapter. All of the chapter's rows are first
     * loaded into a LongSparseArray keyed by row id, and the links are then followed from startId
     * in memory rather than with one query per message. Example: rows 10→12, 12→11 and 11→-1 with
     * startId 10 give [10, 12, 11]. The list is empty when startId is not among the loaded rows.
     */
    public synchronized List<CharSequenceGroupItem> getMessageChain(long storyId, long chapterId, long startId)
    {
        if (!ensureDatabase())
            return null;
        LongSparseArray<CharSequenceGroupItem> itemSparse = new LongSparseArray<>();
        long time1 = System.currentTimeMillis();
        Cursor cursor = null;
        try
        {
            String selections = "storytid=" + storyId + " and " + "chaptertid" + "=" + chapterId;
            cursor = database.query("messagelist", null, selections, null, null, null, "id asc");
            while (cursor.moveToNext())
            {
                CharSequenceGroupItem item = new CharSequenceGroupItem();
                // firstTime keeps the row id, which is the key that other rows' nexttid values
                // point to.
                item.firstTime = cursor.getLong(cursor.getColumnIndex("id"));
                item.lastTime = cursor.getLong(cursor.getColumnIndex("storytid"));
                item.duration = cursor.getLong(cursor.getColumnIndex("chaptertid"));
                item.roleName = cursor.getString(cursor.getColumnIndex("rolename"));
                item.extra = item.roleName;
                item.roleType = cursor.getInt(cursor.getColumnIndex("roletype"));
                item.id = cursor.getLong(cursor.getColumnIndex("nexttid"));
                item.setText(cursor.getString(cursor.getColumnIndex("message")));
                item.count = cursor.getLong(cursor.getColumnIndex("createtime"));
                itemSparse.put(item.firstTime, item);
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        // The timings are only logged under testTime and do not affect the result.
        long time2 = System.currentTimeMillis();
        LOG.I("testTime", "time2=" + (time2 - time1));
        List<CharSequenceGroupItem> result = new ArrayList<>();
        // Follow the nexttid links from the start message until the chain ends
        CharSequenceGroupItem item = (CharSequenceGroupItem)itemSparse.get(startId);
        if (item != null)
        {
            result.add(item);
            // The walk stops at the -1 end marker, or when nexttid names a row that was not loaded
            // for this story and chapter.
            while (item.id != -1L && (item = (CharSequenceGroupItem)itemSparse.get(item.id)) != null)
                result.add(item);
            itemSparse.clear();
        }
        long time3 = System.currentTimeMillis();
        LOG.I("testTime", "time3=" + (time3 - time2));
        return result;
    }

    /**
     * Deletes one message row by id and reports whether a row was removed. It does not open the
     * connection itself, so it returns false if no earlier call has opened it.
     */
    public synchronized boolean deleteMessage(long messageId)
    {
        if (database == null)
            return false;
        return database.delete("messagelist", "id=" + messageId, null) > 0;
    }

    /**
     * Inserts a role using the mapping read back by getRoles: endTime to storytid, lastReadTime to
     * chaptertid, label to name and progress to type. Returns the new row id.
     */
    public synchronized long insertRole(ReadStatus myRole)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        values.put("storytid", Long.valueOf(myRole.endTime));
        values.put("chaptertid", Long.valueOf(myRole.lastReadTime));
        values.put("name", myRole.label);
        values.put("type", Integer.valueOf(myRole.progress));
        values.put("createtime", Long.valueOf(System.currentTimeMillis()));
        return database.insert("rolelist", null, values);
    }

    /**
     * Returns the roles of one story chapter. Rows are read in id order, but each row with type 1
     * is inserted at the front, so those rows precede the others and appear in reverse id order
     * among themselves. Example: ids 3 (type 0), 4 (type 1) and 5 (type 1) give [5, 4, 3].
     */
    public synchronized List<ReadStatus> getRoles(long storyId, long chapterId)
    {
        if (!ensureDatabase())
            return null;
        List<ReadStatus> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = database.query("rolelist", null, "storytid=" + storyId + " and " + "chaptertid" + "=" + chapterId, null, null, null, "id asc");
            while (cursor.moveToNext())
            {
                ReadStatus item = new ReadStatus();
                item.startTime = cursor.getLong(cursor.getColumnIndex("id"));
                item.endTime = cursor.getLong(cursor.getColumnIndex("storytid"));
                item.lastReadTime = cursor.getLong(cursor.getColumnIndex("chaptertid"));
                item.label = cursor.getString(cursor.getColumnIndex("name"));
                item.progress = cursor.getInt(cursor.getColumnIndex("type"));
                item.totalDuration = cursor.getLong(cursor.getColumnIndex("createtime"));
                if (item.progress == 1)
                {
                    list.add(0, item);
                    continue;
                }
                list.add(item);
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return list;
    }

    /**
     * Deletes the role row whose id equals item.startTime. Like deleteMessage, it returns false
     * when the connection was never opened.
     */
    public synchronized boolean deleteRole(ReadStatus item)
    {
        if (database == null)
            return false;
        return database.delete("rolelist", "id=" + item.startTime, null) > 0;
    }

    /**
     * Returns {chapter, position} for the book name stored as id. Chapter is raised to at least 1,
     * so 0 or a negative value reads as 1. The default {1, 0} is returned when there is no row, on
     * error, or without a connection.
     */
    public synchronized int[] getReadHistory(String bookName)
    {
        if (!ensureDatabase())
            return new int[] { 1, 0 };
        int[] book = new int[2];
        Cursor cursor = null;
        try
        {
            cursor = database.query("readhistory", null, "id=?", new String[] { bookName }, null, null, null);
            if (cursor.moveToNext())
            {
                book[0] = cursor.getInt(cursor.getColumnIndex("chapter"));
                if (book[0] <= 0)
                    book[0] = 1;
                book[1] = cursor.getInt(cursor.getColumnIndex("position"));
                return book;
            }
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return new int[] { 1, 0 };
    }

    /**
     * Saves the reading position. replace removes any existing row with the same id primary key
     * and inserts the new one, so each book name has at most one row. Chapter values of 0 or below
     * are stored as 1, matching getReadHistory. Returns the row id, or -1 on failure.
     */
    public synchronized long saveReadHistory(String bookName, int chapter, int position)
    {
        if (!ensureDatabase())
            return -1L;
        ContentValues values = new ContentValues();
        if (chapter <= 0)
        {
            chapter = 1;
        }
        values.put("id", bookName);
        values.put("position", Integer.valueOf(position));
        values.put("chapter", Integer.valueOf(chapter));
        return database.replace("readhistory", null, values);
    }

    /**
     * Overload with no table-level primary key, used by tables whose column type already declares
     * one.
     */
    public static StringBuilder buildCreateTableSql(String tableName, List<Column> columns)
    {
        return buildCreateTableSql(tableName, columns, null);
    }

    /**
     * Appends name and type for each column, with a comma after every column whose index is not
     * the last, then adds a PRIMARY KEY clause when primaryKey is given. Example: columns (id
     * integer, name text) for table t give: create table if not exists t (id integer,name text);
     * The if not exists clause makes the statement do nothing when the table is already there.
     */
    public static StringBuilder buildCreateTableSql(String tableName, List<Column> columns, String primaryKey)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ");
        builder.append(tableName);
        builder.append(" (");
        int size = columns.size();
        int i = 0;
        while (i < size)
        {
            Column column = (Column)columns.get(i);
            // A null entry is skipped and adds no text.
            if (column != null)
            {
                builder.append(Column.getName(column));
                builder.append(" ");
                builder.append(Column.getType(column));
                if (i != size - 1)
                    builder.append(",");
            }
            i += 1;
        }
        if (primaryKey != null)
        {
            builder.append(", PRIMARY KEY ");
            builder.append("(");
            builder.append(primaryKey);
            builder.append(")");
        }
        builder.append(");");
        return builder;
    }

    /**
     * Closes the connection, then the helper, and clears both together with INSTANCE, so the next
     * getInstance builds a new object that reopens lazily. Any exception is logged and swallowed;
     * if one occurs before the assignments, the fields keep their old values.
     */
    public void close()
    {
        try
        {
            if (database != null)
                database.close();
            if (DATABASE_HELPER != null)
                DATABASE_HELPER.close();
            database = null;
            DATABASE_HELPER = null;
            INSTANCE = null;
        }
        catch (Exception e)
        {
            LOG.E("sqlException", e.getMessage());
        }
    }

    /**
     * Name and SQL type pair for one column, read by buildCreateTableSql through the static
     * accessors.
     */
    public static class Column
    {
        public String name;
        public String type;

        public Column(String name, String type)
        {
            this.name = name;
            this.type = type;
        }

        public static String getName(Column column)
        {
            return column.name;
        }

        public static String getType(Column column)
        {
            return column.type;
        }
    }
}
