package core;

/** A cache of downloaded image bytes, by key. */
public interface ImageCache {

    /** One cached image: its bytes. */
    class CacheEntry {
        public byte[] data;
    }

    void initialize();

    CacheEntry get(String key);

    void put(String key, CacheEntry entry);

    void remove(String key);

    void clear();

    /** The entry must be fetched again (forever: never trust it again). */
    void markDirty(String key, boolean forever);
}
