package memory;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps, bounded by their byte size: the least recently used ones
 * are dropped first.
 */
public class BitmapLruCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapLruCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /** The bitmap kept under key, or null (also when it has been recycled meanwhile). */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        cache.put(key, bitmap);
    }

    /** Removes and returns the bitmap kept under key. */
    public Bitmap remove(String key) {
        return key == null ? null : cache.remove(key);
    }

    public void evictAll() {
        cache.evictAll();
    }
}
