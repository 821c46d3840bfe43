package app.cache;

import com.torbedor.iReader.cache.VolleyLoader;

/**
 * The app's in-memory caches, emptied when the app exits.
 */
public class CacheManager {

    /** Empties the memory caches (decoded images). */
    public static void clear() {
        VolleyLoader.getInstance().clearCache();
    }
}
