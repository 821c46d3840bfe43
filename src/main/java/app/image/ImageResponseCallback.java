/*
 * Turns the HTTP answer for one image into a bitmap for an ImageRequest. Network failures and
 * unreadable bodies become errors on the request; decoded bytes are written to the loader's disk
 * cache before the bitmap is delivered, so a later load of the same url can skip the network.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import http.HttpCall;
import http.HttpResponse;
import http.ResponseCallback;

import com.torbedor.iReader.cache.base.ErrorVolley;

import core.ImageCache;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ImageResponseCallback implements ResponseCallback {
    public final ImageLoader loader;
    public final ImageRequest request;
    public final int width;
    public final int height;
    /**
     * Holds the source url passed by the loader; it is the disk cache key, matching the key the
     * loader's background task reads.
     */
    public final String cacheKey;

    public ImageResponseCallback(ImageLoader imageLoader, ImageRequest newRequest, int width, int height, String cacheKey) {
        this.loader = imageLoader;
        this.request = newRequest;
        this.width = width;
        this.height = height;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(@NotNull HttpCall call, @NotNull IOException e) {
        // The IOException message becomes the error text.
        request.deliverError(new ErrorVolley(e.getMessage()));
    }

    /**
     * Only bytes that decode are written to disk. A null body delivers nothing. An exception while
     * reading the body is logged and delivered to the request as an error.
     */
    @Override
    public void onResponse(@NotNull HttpCall call, @NotNull HttpResponse response) {
        try {
            if (response.body() != null) {
                byte[] code = response.body().bytes();
                Bitmap bitmap = null;
                try {
                    // A full-size decode is tried first; on OutOfMemoryError the bytes are decoded
                    // again with BitmapDecoder at width and height in RGB_565, and if that fails
                    // too the bitmap stays null and an error is delivered.
                    bitmap = BitmapFactory.decodeByteArray(code, 0,
                            code.length);
                } catch (OutOfMemoryError error) {
                    try {
                        bitmap = new BitmapDecoder().decodeByteArray(code, Bitmap.Config.RGB_565, width, height);
                    } catch (OutOfMemoryError error1) {
                        error1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // 写入本地缓存
                    ImageCache.CacheEntry cacheEntry = new ImageCache.CacheEntry();
                    cacheEntry.data = code;
                    ImageLoader.getDiskCache(loader).put(cacheKey, cacheEntry);
                    request.deliverResponse(bitmap);
                } else {
                    request.deliverError(new ErrorVolley("bitmap is null!"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.deliverError(new ErrorVolley(e.getMessage()));
        }
    }
}
