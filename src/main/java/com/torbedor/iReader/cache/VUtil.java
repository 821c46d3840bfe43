package com.torbedor.iReader.cache;

import android.graphics.Bitmap;

/**
 * Helpers of the image cache.
 */
public class VUtil {

    /**
     * The memory-cache key of an image kept under key and decoded within the bounds: the key
     * itself for unbounded (0 x 0) loads, else the key with "#W<w>#H<h>" appended. Null or empty
     * keys give "".
     */
    public static String getMemCachKey(String key, int maxWidth, int maxHeight) {
        if (isEmpty(key)) {
            return "";
        }
        if (maxWidth <= 0 && maxHeight <= 0) {
            return key;
        }
        return key + "#W" + maxWidth + "#H" + maxHeight;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True when the bitmap is null or recycled. */
    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)) {
            bitmap.recycle();
        }
    }
}
