package app.shelf;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * Whether the bookshelf is synced with the cloud shelf, kept in the temp preferences.
 * APP.restoreBookShelfState sets it at start from the stored shelf state: stop() turns syncing
 * off until setSyncEnabled(true).
 */
public class ShelfSyncManager {

    public static final String KEY_SYNC_ENABLED = "shelf_sync_enabled";

    private static final ShelfSyncManager INSTANCE = new ShelfSyncManager();

    public static ShelfSyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void stop() {
        SPHelperTemp.getInstance().setBoolean(KEY_SYNC_ENABLED, false);
    }

    public synchronized void setSyncEnabled(boolean enabled) {
        SPHelperTemp.getInstance().setBoolean(KEY_SYNC_ENABLED, enabled);
    }
}
