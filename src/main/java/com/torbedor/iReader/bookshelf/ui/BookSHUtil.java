package com.torbedor.iReader.bookshelf.ui;

/**
 * Keys of the shelf's stored state.
 */
public class BookSHUtil {
    /**
     * Preference holding the shelf sync state (0 when never synced).
     */
    public static final String KEY_SHELF_STATE = "bookshelf_sync_state";
}
