/*
 * Loads bitmaps for UI callers from a memory cache, local files, app assets, resources, a disk
 * cache or the network, and hands results back on the main thread. loadConfigured is the main
 * path: it builds a size-aware key and answers at once from memoryCache when it can. Otherwise it
 * groups callers for the same key into one ImageBatch in inFlightBatches and posts a background
 * task that tries diskCache before an HTTP fetch through ImageResponseCallback. onBitmapLoaded or
 * onRequestError move the finished batch to completedBatches, and addToCompleted posts one delayed
 * runnable on mainHandler that delivers every waiting batch together. Callers drop interest
 * through removeContainer, which cancels a request once no container waits on it.
 */
package app.image;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import util.StringUtil;

import http.HttpClient;
import http.HttpRequest;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VUtil;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;
import com.torbedor.iReader.tools.LOG;

import core.ImageCache;
import core.ImageRequestBase;

import memory.BitmapLruCache;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader implements ComponentCallbacks {

    /**
     * Disk cache of encoded image bytes; loadConfigured reads it with the source url as the key,
     * and ImageResponseCallback writes under that same url.
     */
    public final DiskCache diskCache;
    public BitmapLruCache memoryCache;
    /**
     * Batches whose request is still running, keyed by the memory cache key; a second caller for a
     * key joins the batch found here instead of starting another request.
     */
    public final ConcurrentHashMap<String, ImageBatch> inFlightBatches = new ConcurrentHashMap<>();
    /**
     * Finished batches waiting for the delayed main-thread delivery; the delivery runnable empties
     * this map each time it runs.
     */
    public final ConcurrentHashMap<String, ImageBatch> completedBatches = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before queued results are delivered, so results that finish close
     * together go out in one pass.
     */
    public long batchDelayMs;
    /**
     * Non-null while a delivery is posted and has not yet run; addToCompleted posts a new one only
     * when this is null.
     */
    public Runnable deliverRunnable;
    // 发起请求
    public HttpClient httpClient;

    /**
     * Shows the bitmap in the view when one is present, otherwise the default drawable; a resource
     * id of 0 means nothing is set for that case and the view is left as it is.
     */
    public static ImageListener imageViewListener(final ImageView imageView, final int defaultDrawableId,
                                                  final int errorDrawableId) {
        return new ImageListener() {

            @Override
            public void onErrorResponse(ErrorVolley error) {
                if (errorDrawableId != 0) {
                    imageView.setImageResource(errorDrawableId);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                } else if (defaultDrawableId != 0) {
                    imageView.setImageResource(defaultDrawableId);
                }
            }

        };
    }

    /**
     * Most methods here read memoryCache without a null check, so it must be non-null; only
     * onLowMemory tolerates null.
     */
    public ImageLoader(final DiskCache diskCache, BitmapLruCache memoryCache, long batchDelayMs) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
        this.batchDelayMs = batchDelayMs;
    }

    public static ConcurrentHashMap<String, ImageBatch> getCompletedBatches(ImageLoader loader) {
        return loader.completedBatches;
    }

    /**
     * Static accessor ImageResponseCallback uses to write fetched bytes to the disk cache.
     */
    public static DiskCache getDiskCache(ImageLoader loader) {
        return loader.diskCache;
    }

    /**
     * Replaces the pending delivery runnable; addToCompleted reads this field to decide whether a
     * new delivery must be posted.
     */
    public static Runnable setDeliverRunnable(ImageLoader loader, Runnable runnable) {
        loader.deliverRunnable = runnable;
        return runnable;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onLowMemory() {
        // Drops every bitmap held in memory; later loads rebuild entries from files, disk or the
        // network.
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void removeBitmap(String key) {
        // The bitmap is handed to VUtil.recycle after removal, so callers should stop using any
        // bitmap they got for this key.
        Bitmap bitmap = memoryCache.remove(key);
        VUtil.recycle(bitmap);
    }

    public BitmapLruCache getMemoryCache() {
        return memoryCache;
    }

    public Bitmap getCachedBitmap(String url) {
        // Uses the unsized key, width and height 0, so it finds only entries stored without size
        // bounds; an empty key yields null.
        String memCachKey = VUtil.getMemCachKey(url, 0, 0);
        if (VUtil.isEmpty(memCachKey)) {
            return null;
        }
        return memoryCache.getBitmap(memCachKey);
    }

    public Bitmap getCachedBitmap(String url, int maxWidth, int maxHeight) {
        // The size bounds are folded into the key, so this matches only entries loaded with the
        // same maxWidth and maxHeight.
        String memCachKey = VUtil.getMemCachKey(url, maxWidth, maxHeight);
        if (VUtil.isEmpty(memCachKey)) {
            return null;
        }
        return memoryCache.getBitmap(memCachKey);
    }

    public Bitmap loadResource(Context context, int resourceId) {
        Bitmap bitmap = null;
        try {
            // The key is the decimal form of the id, so resource 42 is cached under "42".
            String key = String.valueOf(resourceId);
            bitmap = memoryCache.getBitmap(key);
            // Decodes only when VUtil.isRecycled judges the cached value unusable; exceptions are
            // swallowed, and an OutOfMemoryError is swallowed after asking for a garbage
            // collection.
            if (VUtil.isRecycled(bitmap)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        resourceId, null);
                putBitmap(key, bitmap);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Like loadResource, but the caller chooses the key, so one resource can be cached under
     * several keys.
     */
    public Bitmap loadResourceWithKey(Context context, int resourceId, String key) {
        Bitmap bitmap = null;
        try {
            bitmap = memoryCache.getBitmap(key);
            if (VUtil.isRecycled(bitmap)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        resourceId, null);
                putBitmap(key, bitmap);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Looks up resourceId as a cache key and, on a miss, decodes defResId and stores it under that
     * key, so later lookups for the key return the fallback image.
     */
    public Bitmap loadResourceByKey(Context context, String resourceId, int defResId) {
        Bitmap bitmap = null;
        try {
            bitmap = memoryCache.getBitmap(resourceId);
            if (VUtil.isRecycled(bitmap)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        defResId, null);
                putBitmap(resourceId, bitmap);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Caches under the url string itself. "/assets/cover/a.png" opens asset "cover/a.png"; a
     * "/res/raw/" path is tried on the classpath first, then as an asset with that prefix
     * stripped; anything else is read as a file path.
     */
    public Bitmap loadAssetOrRaw(Context context, String url) {
        Bitmap loadBitmap = memoryCache.getBitmap(url);
        if (!VUtil.isRecycled(loadBitmap)) {
            return loadBitmap;
        }
        try {
            BitmapDecoder bdh = new BitmapDecoder();
            if (url.startsWith("/assets/")) {
                InputStream input = context.getResources().getAssets()
                        .open(url.substring("/assets/".length()));
                loadBitmap = bdh.decodeStream(input, Bitmap.Config.RGB_565, 0, 0);
            } else if (url.startsWith("/res/raw/")) {
                InputStream input = getClass().getResourceAsStream(url);
                if (input == null) {
                    input = context.getResources().getAssets()
                            .open(url.substring("/res/raw/".length()));
                }
                loadBitmap = bdh.decodeStream(input, Bitmap.Config.RGB_565, 0, 0);
            } else {
                // loadFile also caches under the unsized key, so a file may end up stored under
                // both keys.
                loadBitmap = loadFile(url, 0, 0);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // Exceptions and OutOfMemoryError leave loadBitmap unusable, and putBitmap then stores
        // nothing, so a failed load is retried on the next call.
        putBitmap(url, loadBitmap);
        return loadBitmap;
    }

    /**
     * Both the cache key and the decode take maxWidth and maxHeight, so each size bound is cached
     * separately.
     */
    public Bitmap loadAssetOrRawSized(Context context, String url,
                                      int maxWidth, int maxHeight) {
        String memCachKey = VUtil.getMemCachKey(url, maxWidth, maxHeight);
        Bitmap loadBitmap = memoryCache.getBitmap(memCachKey);
        if (!VUtil.isRecycled(loadBitmap)) {
            return loadBitmap;
        }
        try {
            BitmapDecoder bdh = new BitmapDecoder();
            if (url.startsWith("/assets/")) {
                InputStream input = context.getResources().getAssets()
                        .open(url.substring("/assets/".length()));
                loadBitmap = bdh.decodeStream(input, Bitmap.Config.RGB_565, maxWidth, maxHeight);
            } else if (url.startsWith("/res/raw/")) {
                InputStream input = getClass().getResourceAsStream(url);
                if (input == null) {
                    input = context.getResources().getAssets()
                            .open(url.substring("/res/raw/".length()));
                }
                loadBitmap = bdh.decodeStream(input, Bitmap.Config.RGB_565, maxWidth, maxHeight);
            } else {
                loadBitmap = loadFile(url, maxWidth, maxHeight);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        putBitmap(memCachKey, loadBitmap);
        return loadBitmap;
    }

    public Bitmap loadFile(String filePath, int maxWidth, int maxHeight) {
        String memCachKey = VUtil.getMemCachKey(filePath, maxWidth, maxHeight);
        Bitmap loadBitmap = memoryCache.getBitmap(memCachKey);
        if (VUtil.isRecycled(loadBitmap)) {
            File file = new File(filePath);
            // Decodes only if the file exists; otherwise the unusable cached value is returned and
            // putBitmap declines to store it.
            if (file.exists()) {
                BitmapDecoder bdh = new BitmapDecoder();
                loadBitmap = bdh.decodeFile(filePath, Bitmap.Config.RGB_565, maxWidth, maxHeight);
            }
            putBitmap(memCachKey, loadBitmap);
        }
        return loadBitmap;
    }

    /**
     * Must run on the main thread. Uses requestUrl directly as the key, unlike loadConfigured, so
     * it reports only entries stored under that exact string.
     */
    public boolean isCached(String requestUrl) {
        checkMainThread();
        if (VUtil.isEmpty(requestUrl))
            return false;
        Bitmap bitmap = memoryCache.getBitmap(requestUrl);
        return !VUtil.isRecycled(bitmap);
    }

    /**
     * Calls deliver on each container of each in-flight batch; the loop ends at the first batch
     * whose container list is null or empty, so batches after it in map order are not visited.
     */
    public void deliverPending() {
        for (Map.Entry<String, ImageBatch> entry : inFlightBatches.entrySet()) {
            ImageBatch batch = entry.getValue();
            LinkedList<ImageContainer> containers = batch == null ? null : ImageBatch.getContainers(batch);
            if ((containers == null) || containers.isEmpty()) {
                break;
            }
            for (ImageContainer container : containers) {
                container.deliver();
            }
        }
    }

    public ImageContainer load(final String requestUrl, final String url,
                               final ImageListener imageListener) {
        return loadSized(requestUrl, url, imageListener, 0, 0);
    }

    public ImageContainer loadSized(final String requestUrl, final String url,
                                    final ImageListener imageListener, int maxWidth, int maxHeight) {
        return loadConfigured(requestUrl, url, imageListener, maxWidth, maxHeight, Bitmap.Config.RGB_565);
    }

    /**
     * Must be called on the main thread; listener calls for memory hits and for the placeholder
     * run inside this call, while disk or network results arrive later through addToCompleted.
     */
    public ImageContainer loadConfigured(final String requestUrl, final String url,
                                         final ImageListener imageListener, int maxWidth, int maxHeight,
                                         final Bitmap.Config bitmapConfiguration) {
        checkMainThread();
        String cacheKey = VUtil.getMemCachKey(url, maxWidth, maxHeight);
        Bitmap cachedBitmap = memoryCache.getBitmap(cacheKey);
        // An empty requestUrl means url is a local file; if decoding it yields null, the error is
        // reported and the returned container has no listener, so nothing more is delivered.
        if (StringUtil.isEmpty(requestUrl)) {
            Bitmap fileBitmap = loadFile(url, maxWidth, maxHeight);
            if (fileBitmap == null) {
                ImageContainer imageContainer = new ImageContainer(cachedBitmap, requestUrl, url, cacheKey, null);
                if (imageListener != null) {
                    imageListener.onErrorResponse(new ErrorVolley("image url is null"));
                }
                return imageContainer;
            }
            // Storing the file bitmap also completes any in-flight batch for the same key.
            onBitmapLoaded(cacheKey, fileBitmap);
            cachedBitmap = fileBitmap;
        }
        ImageListener _listener = imageListener != null ? imageListener : createNoOpListener();
        // Memory hit: the container carries no listener, so later batch deliveries skip it.
        if (!VUtil.isRecycled(cachedBitmap)) {
            ImageContainer imageContainer = new ImageContainer(cachedBitmap, requestUrl, url, cacheKey,
                    null);
            _listener.onResponse(imageContainer, false);
            return imageContainer;
        }
        // Miss: the listener is called at once with a null bitmap, so a view can show its default
        // image while the load runs.
        ImageContainer imageContainer = new ImageContainer(null, requestUrl, url,
                cacheKey, _listener);
        _listener.onResponse(imageContainer, true);
        // Joining shares one request; the new container gets the same bitmap or error when that
        // batch completes.
        ImageBatch existingBatch = inFlightBatches.get(cacheKey);
        if (existingBatch != null) {
            existingBatch.addContainer(imageContainer);
            return imageContainer;
        }
        // Success goes through onBitmapLoaded and failure through onRequestError, and both move
        // the batch out of inFlightBatches.
        final ImageRequest newRequest = new ImageRequest(requestUrl, url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        onBitmapLoaded(cacheKey, response);
                    }
                }, maxWidth, maxHeight, bitmapConfiguration, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
                LOG.error("imageload onErrorResponse error: " + error.getMessage());
                onRequestError(cacheKey, error);
            }
        });
        // The batch is registered before the task is posted, so a later call for the same key
        // joins it instead of building its own request.
        ImageBatch newBatch = new ImageBatch(newRequest, imageContainer);
        inFlightBatches.put(cacheKey, newBatch);
        // 先从本地缓存中获取，如果获取不到或者bitmap为null,就进行网络读取
        APP.postTask(() -> {
            // Runs off the main thread. A full-size decode that runs out of memory is retried with
            // BitmapDecoder at the requested bounds in RGB_565; a second failure ends the load
            // with an error.
            ImageCache.CacheEntry cache = diskCache.get(url);
            if (cache != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeByteArray(
                            cache.data, 0,
                            cache.data.length);
                } catch (OutOfMemoryError error) {
                    try {
                        bitmap = new BitmapDecoder().decodeByteArray(cache.data, Bitmap.Config.RGB_565, maxWidth, maxHeight);
                    } catch (OutOfMemoryError error1) {
                        error1.printStackTrace();
                        newRequest.deliverError(new ErrorVolley("memory is not enough!!!"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null decode from disk falls through to the network instead of failing.
                if (bitmap != null) {
                    newRequest.deliverResponse(bitmap);
                    return;
                }
            }
            // The client is created on the first network fetch.
            if (httpClient == null) {
                httpClient = new HttpClient();
            }
            HttpRequest request = null;
            // An invalid requestUrl is logged and recorded as an event, and the request then fails
            // with an error instead of being sent.
            try {
                request = new HttpRequest.Builder().url(requestUrl).build();
            } catch (Exception e) {
                e.printStackTrace();
                BEvent.iEvent("imageLoadError", "ImageLoader", System.currentTimeMillis(), requestUrl);
                LOG.error(requestUrl + "is not a valid url!");
            }
            if (request != null) {
                // The source url is passed as the callback's cache key, so fetched bytes are
                // written to disk under the key read above.
                httpClient.newCall(request).enqueue(new ImageResponseCallback(this, newRequest, maxWidth, maxHeight, url));
            } else {
                newRequest.deliverError(new ErrorVolley("request url is not valid!"));
            }
        });
        return imageContainer;
    }

    public void putBitmap(String name, Bitmap bitmap) {
        // Unusable bitmaps are never stored, so a recycled bitmap is not handed out as a hit.
        if (VUtil.isRecycled(bitmap)) {
            return;
        }
        memoryCache.putBitmap(name, bitmap);
    }

    /**
     * If the batch is still running and this was its last container, the request is cancelled and
     * the batch dropped, so a later call starts fresh. If the batch has finished but not yet been
     * delivered, it is dropped once empty, leaving nothing to send.
     */
    public void removeContainer(ImageContainer container) {
        ImageBatch request = inFlightBatches.get(container.cacheKey);
        if (request != null) {
            boolean canceled = request.removeContainer(container);
            if (canceled) {
                inFlightBatches.remove(container.cacheKey);
            }
        } else {
            request = completedBatches.get(container.cacheKey);
            if (request != null) {
                request.removeContainer(container);
                if (ImageBatch.getContainers(request).size() == 0) {
                    completedBatches.remove(container.cacheKey);
                }
            }
        }
    }

    /**
     * Caches the bitmap, then sets it on the batch, if any, and queues the batch for delivery; it
     * runs on whatever thread delivers the response.
     */
    private void onBitmapLoaded(String cacheKey, Bitmap response) {
        memoryCache.putBitmap(cacheKey, response);
        ImageBatch request = inFlightBatches.remove(cacheKey);
        if (request != null) {
            ImageBatch.setBitmap(request, response);
            addToCompleted(cacheKey, request);
        }
    }

    /**
     * Marks the batch as failed and queues it for delivery; its bitmap stays null.
     */
    private void onRequestError(String cacheKey, ErrorVolley error) {
        ImageBatch request = inFlightBatches.remove(cacheKey);
        if (request != null) {
            request.setError(error);
            addToCompleted(cacheKey, request);
        }
    }

    /**
     * Synchronized so the check of deliverRunnable cannot interleave with the runnable's snapshot.
     * Only the first completion in a window posts; with batchDelayMs 100, batches finishing at 0,
     * 30 and 60 ms all go out in the run at about 100 ms.
     */
    private synchronized void addToCompleted(String cacheKey, ImageBatch request) {
        completedBatches.put(cacheKey, request);
        if (deliverRunnable == null) {
            deliverRunnable = new Runnable() {
                @Override
                public void run() {
                    LinkedList<ImageBatch> batches;
                    // The snapshot, clear and reset happen under one lock, so a batch completing
                    // during delivery schedules a new run instead of being dropped.
                    synchronized (ImageLoader.this) {
                        batches = new LinkedList<ImageBatch>(completedBatches.values());
                        completedBatches.clear();
                        deliverRunnable = null;
                    }
                    for (ImageBatch imageBatch : batches) {
                        for (ImageContainer imageContainer : ImageBatch.getContainers(imageBatch)) {
                            // Containers without a listener, such as memory hits, are skipped; the
                            // others get the shared bitmap or the batch error.
                            if (imageContainer.listener != null) {
                                if (imageBatch.getError() == null) {
                                    imageContainer.bitmap = ImageBatch.getBitmap(imageBatch);
                                    imageContainer.listener.onResponse(
                                            imageContainer, false);
                                } else {
                                    imageContainer.listener.onErrorResponse(imageBatch
                                            .getError());
                                }
                            }
                        }
                    }

                }
            };
            // 通过主线程handler延迟批量分发结果
            mainHandler.postDelayed(deliverRunnable, batchDelayMs);
        }
    }

    private void checkMainThread() {
        // Throws IllegalStateException when called off the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Used in place of a null listener, so loadConfigured can call it without null checks.
     */
    private ImageListener createNoOpListener() {
        return new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
            }
        };
    }

    /**
     * One request shared by every container waiting on the same key; bitmap or error is set when
     * the request finishes.
     */
    public static class ImageBatch {
        public final ImageRequestBase<?> request;
        public final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();
        public Bitmap bitmap;

        public ErrorVolley error;

        public ImageBatch(ImageRequestBase<?> request, ImageContainer container) {
            this.request = request;
            this.containers.add(container);
        }

        public static LinkedList<ImageContainer> getContainers(ImageBatch imageBatch) {
            return imageBatch.containers;
        }

        public static Bitmap setBitmap(ImageBatch imageBatch, Bitmap bitmap) {
            imageBatch.bitmap = bitmap;
            return bitmap;
        }

        public static Bitmap getBitmap(ImageBatch imageBatch) {
            return imageBatch.bitmap;
        }

        /**
         * Returns true and cancels the shared request when the list ends up empty, even if the
         * container was not in it.
         */
        public boolean removeContainer(ImageContainer container) {
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            } else {
                return false;
            }
        }

        public ErrorVolley getError() {
            return error;
        }

        public void setError(ErrorVolley error) {
            this.error = error;
        }

        public void addContainer(ImageContainer imageContainer) {
            containers.add(imageContainer);
        }
    }
}
