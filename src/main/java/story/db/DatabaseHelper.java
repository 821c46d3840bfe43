/*
 * Opens the chat story database through one shared helper and creates its five tables, from SQL
 * supplied by StoryDatabase, when the file is first made. Closing the shared helper clears it, so
 * the next getInstance builds a new helper instead of returning a closed one.
 */
package story.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.APP;

/**
 * Opens the chat story database and creates its tables (stories, chapters, messages, roles and
 * read history) the first time.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "chat_story.db";
    public static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(APP.getAppContext());
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so existing
        // files keep their old tables when this list changes.
        db.execSQL(StoryDatabase.getStoryInfoSql());
        db.execSQL(StoryDatabase.getChapterInfoSql());
        db.execSQL(StoryDatabase.getMessageListSql());
        db.execSQL(StoryDatabase.getRoleListSql());
        db.execSQL(StoryDatabase.getReadHistorySql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version so far.
    }

    @Override
    public synchronized void close() {
        super.close();
        synchronized (DatabaseHelper.class) {
            // A helper built directly with the constructor is not the shared one, and closing it
            // leaves the shared one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
