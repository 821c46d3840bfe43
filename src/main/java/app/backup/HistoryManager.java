/*
 * Keeps history entries in a database table through a shared adapter and exposes one shared
 * instance. addHistory deletes any equal entry before inserting, so a value is stored once, and it
 * records the cap that trimHistory later enforces by deleting older rows. getHistoryPage reads
 * every row and returns one page as a delimited string.
 */
package app.backup;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;

public class HistoryManager {

    public static final HistoryManager INSTANCE = new HistoryManager();
    /**
     * Number of newest rows that trimHistory keeps. It defaults to 100 and is overwritten by every
     * addHistory call.
     */
    public int                     keepCount = 100;

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Pages are 1-based: with pageSize 10 and currentPage 2, rows 10 to 19 in cursor order come
     * back as "id,info|id,info...". A page of 0 or less is clamped to the first page, and an empty
     * table gives "".
     */
    public String getHistoryPage(int pageSize, int currentPage) {
        int startIndex = (currentPage - 1) * pageSize;
        if (startIndex < 0) {
            startIndex = 0;
        }
        int endIndex = startIndex + pageSize;
        Cursor cursor =
                DBAdapter.getInstance().queryHistory(null, null);

        StringBuilder builder = new StringBuilder();
        int count = cursor.getCount();
        if (count <= 0) {
            cursor.close();
            return "";
        }
        int index = 0;
        while (cursor.moveToNext()) {
            if (index >= endIndex) {
                break;
            }
            if (index < startIndex) {
                index++;
                continue;
            }
            int rcdId = cursor.getInt(cursor.getColumnIndex("_id"));
            String info = cursor.getString(cursor.getColumnIndex("info"));

            // The separator goes before every row except the first on the page, since index equals
            // startIndex only for that row.
            if (index > startIndex) {
                builder.append("|");
            }
            builder.append(rcdId + "," + info);
            index++;
        }

        cursor.close();
        return builder.toString();
    }

    public void trimHistory() {
        int idx = 0;
        // Offset keepCount with limit 1 selects the row just past the newest keepCount rows by
        // descending id; with keepCount 100 it picks the 101st newest.
        String qs = "select * from history order by _id desc limit " + keepCount + ",1";
        Cursor cursor = DBAdapter.getInstance().execRawQuery(qs);
        if (cursor == null)
            return;

        if (cursor.getCount() <= 0) {
            cursor.close();
            return;
        }

        if (cursor.moveToNext()) {
            idx = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        // Deleting every id up to and including that row leaves only the newest keepCount rows.
        // With fewer rows the query is empty and nothing is deleted.
        if (idx > 0) {
            String s = "delete from history where _id<=" + idx;
            DBAdapter.getInstance().execSQL(s);
        }
    }

    /**
     * Removing the existing entry first re-inserts a repeated value rather than leaving two
     * copies.
     */
    public void addHistory(String url, int keepCount) {
        this.keepCount = keepCount;
        HistoryItem item = new HistoryItem();
        item.info = url;
        DBAdapter.getInstance().deleteHistory(url);
        DBAdapter.getInstance().insertHistory(item);
    }

    public void deleteHistory2(int rcdId) {
        DBAdapter.getInstance().deleteHistory(rcdId);
    }

    public void clearHistory() {
        DBAdapter.getInstance().execSQL("delete from history");
    }
}
