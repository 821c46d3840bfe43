package com.torbedor.iReader.cache;

import android.graphics.Bitmap;

/**
 * One image load: what was asked (the request url and the key/path the image is kept under)
 * and, once loaded, the bitmap.
 */
public class ImageContainer {

    public Bitmap bitmap;
    public final String requestUrl;
    public final String url;
    public final String cacheKey;
    public ImageListener listener;

    public ImageContainer(Bitmap bitmap, String requestUrl, String url, String cacheKey, ImageListener listener) {
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.url = url;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The url the image was requested from, as the caller gave it. */
    public String getRequestUrl() {
        return requestUrl;
    }

    /** Hands the current bitmap to the listener, if there is one. */
    public void deliver() {
        if (listener != null) {
            listener.onResponse(this, false);
        }
    }
}
