package com.torbedor.iReader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import memory.BitmapLruCache;

/**
 * The app's image loader. Bitmaps are kept in a memory cache; a remote image is downloaded once
 * (over HttpURLConnection, on a worker thread, its URL passing Util.processUrl) into the file
 * named by its key, then decoded from there. Results reach the ImageListener on the main
 * thread; callers asking for the same image while it loads share the one download.
 * <p>
 * Keys are file paths (the place the image is stored), or any text, which is then mapped to a
 * file in the cache directory. Loads with bounds (maxWidth x maxHeight) are decoded down to
 * them and cached apart from unbounded ones.
 */
public class VolleyLoader {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;
    private static final int WORKERS = 3;

    private static volatile VolleyLoader sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(WORKERS, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    /** Loads under way, by memory-cache key, with every container waiting for them. */
    private final Map<String, List<ImageContainer>> inFlight = new HashMap<>();
    /** Downloads held back while loading is paused. */
    private final List<Runnable> pausedTasks = new ArrayList<>();
    /** Memory-cache keys of images read from the current skin's folder. */
    private final Set<String> skinKeys = new HashSet<>();

    private BitmapLruCache memoryCache = new BitmapLruCache(defaultCacheBytes());
    private String cacheDir;
    private String skin;
    private boolean paused;
    /** Raised by stopAll: results of loads started before are dropped. */
    private int generation;

    public static VolleyLoader getInstance() {
        if (sInstance == null) {
            synchronized (VolleyLoader.class) {
                if (sInstance == null) {
                    sInstance = new VolleyLoader();
                }
            }
        }
        return sInstance;
    }

    private static int defaultCacheBytes() {
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
    }

    /**
     * Sets the directory for images whose key is not a file path, and starts a fresh memory
     * cache ("lru": least recently used images go first, one eighth of the heap at most).
     */
    public void init(String cacheDir, String mode) {
        this.cacheDir = cacheDir;
        new File(cacheDir).mkdirs();
        memoryCache = new BitmapLruCache(defaultCacheBytes());
    }

    /** The reader skin whose folder relative image names are read from. */
    public synchronized void setSkin(String skin) {
        if (skin != null && skin.equals(this.skin)) {
            return;
        }
        this.skin = skin;
        for (String key : skinKeys) {
            memoryCache.remove(key);
        }
        skinKeys.clear();
    }

    // ------------------------------------------------------------------ synchronous loads

    /** A drawable resource, decoded once. */
    public Bitmap get(Context context, int resId) {
        String key = String.valueOf(resId);
        Bitmap bitmap = memoryCache.getBitmap(key);
        if (VUtil.isRecycled(bitmap)) {
            bitmap = decodeResource(context, resId);
            memoryCache.putBitmap(key, bitmap);
        }
        return bitmap;
    }

    /** A drawable resource of a plugin, decoded once per plugin. */
    public Bitmap getPluginResBitmap(Context context, int resId, String pluginName) {
        String key = pluginName + ":" + resId;
        Bitmap bitmap = memoryCache.getBitmap(key);
        if (VUtil.isRecycled(bitmap)) {
            bitmap = decodeResource(context, resId);
            memoryCache.putBitmap(key, bitmap);
        }
        return bitmap;
    }

    /**
     * A local image: "/assets/name" reads the app's asset, another absolute path the file, and a
     * relative name the file in the current skin's folder. Null when there is none.
     */
    public Bitmap get(Context context, String path) {
        if (VUtil.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = memoryCache.getBitmap(path);
        if (!VUtil.isRecycled(bitmap)) {
            return bitmap;
        }
        try {
            if (path.startsWith("/assets/")) {
                try (InputStream in = context.getAssets().open(path.substring("/assets/".length()))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else if (path.startsWith("/")) {
                bitmap = decodeFile(path, 0, 0);
            } else {
                String skinName;
                synchronized (this) {
                    skinName = skin;
                }
                if (skinName != null) {
                    bitmap = decodeFile(PATH.getSkinsDir() + skinName + "/" + path, 0, 0);
                    if (bitmap != null) {
                        synchronized (this) {
                            skinKeys.add(path);
                        }
                    }
                }
            }
        } catch (IOException | OutOfMemoryError e) {
            bitmap = null;
        }
        memoryCache.putBitmap(path, bitmap);
        return bitmap;
    }

    /** A local image file decoded within the bounds (0 x 0: full size); null when there is none. */
    public Bitmap get(String path, int maxWidth, int maxHeight) {
        String memKey = VUtil.getMemCachKey(path, maxWidth, maxHeight);
        if (VUtil.isEmpty(memKey)) {
            return null;
        }
        Bitmap bitmap = memoryCache.getBitmap(memKey);
        if (VUtil.isRecycled(bitmap)) {
            bitmap = decodeFile(path, maxWidth, maxHeight);
            memoryCache.putBitmap(memKey, bitmap);
        }
        return bitmap;
    }

    public Bitmap getCachedBitmap(String key) {
        return getCachedBitmap(key, 0, 0);
    }

    /** Only the memory cache is asked. */
    public Bitmap getCachedBitmap(String key, int maxWidth, int maxHeight) {
        String memKey = VUtil.getMemCachKey(key, maxWidth, maxHeight);
        return VUtil.isEmpty(memKey) ? null : memoryCache.getBitmap(memKey);
    }

    public void addCache(String key, Bitmap bitmap) {
        if (!VUtil.isEmpty(key)) {
            memoryCache.putBitmap(key, bitmap);
        }
    }

    /** Drops every bitmap from the memory cache. */
    public void clearCache() {
        memoryCache.evictAll();
    }

    // ------------------------------------------------------------------ asynchronous loads

    public ImageContainer get(String url, String key, ImageListener listener) {
        return get(url, key, listener, 0, 0);
    }

    /**
     * Loads the image kept under key, downloading it from url when the file is not there yet.
     * A bitmap in the memory cache is handed to the listener at once (isImmediate true);
     * otherwise the listener hears later, on the main thread: onResponse, or onErrorResponse
     * when there is no image. With no key the image is kept under a name made from the url.
     */
    public ImageContainer get(String url, String key, ImageListener listener, int maxWidth, int maxHeight) {
        if (VUtil.isEmpty(key)) {
            key = VUtil.isEmpty(url) ? null : getCacheDir() + MD5.getMD5(url);
        }
        ImageContainer container = new ImageContainer(null, url, key, key, listener);
        if (key == null) {
            deliverError(container, "no image url");
            return container;
        }
        final String memKey = VUtil.getMemCachKey(key, maxWidth, maxHeight);
        Bitmap cached = memoryCache.getBitmap(memKey);
        if (!VUtil.isRecycled(cached)) {
            container.bitmap = cached;
            if (listener != null) {
                listener.onResponse(container, true);
            }
            return container;
        }
        final Runnable task;
        synchronized (this) {
            List<ImageContainer> waiting = inFlight.get(memKey);
            if (waiting != null) {
                waiting.add(container);
                return container;
            }
            waiting = new ArrayList<>();
            waiting.add(container);
            inFlight.put(memKey, waiting);
            final int taskGeneration = generation;
            final String file = toFilePath(key);
            task = () -> load(url, file, memKey, maxWidth, maxHeight, taskGeneration);
            if (paused) {
                pausedTasks.add(task);
                return container;
            }
        }
        workers.execute(task);
        return container;
    }

    /**
     * Loads into the view: only the answer for the url the view shows last (its
     * store_volley_image_tag) reaches the listener.
     */
    public ImageContainer loadImage(final ImageView view, final String url, String key, final ImageListener listener) {
        view.setTag(R.id.store_volley_image_tag, url);
        return get(url, key, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                Object shown = view.getTag(R.id.store_volley_image_tag);
                if (listener != null && shown != null && shown.equals(url)) {
                    listener.onResponse(response, isImmediate);
                }
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
                Object shown = view.getTag(R.id.store_volley_image_tag);
                if (listener != null && shown != null && shown.equals(url)) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    // ------------------------------------------------------------------ queue control

    /** What pauses and resumes the downloads (this loader). */
    public VolleyLoader getImageLoader() {
        return this;
    }

    /** What pauses and resumes the downloads (this loader). */
    public VolleyLoader getRequestQueue() {
        return this;
    }

    /** Holds back downloads that have not started; memory-cache answers still come at once. */
    public synchronized void pause() {
        paused = true;
    }

    /** Starts the downloads held back by pause. */
    public void resume() {
        List<Runnable> held;
        synchronized (this) {
            paused = false;
            held = new ArrayList<>(pausedTasks);
            pausedTasks.clear();
        }
        for (Runnable task : held) {
            workers.execute(task);
        }
    }

    /** Forgets every load under way: their listeners hear nothing more. */
    public synchronized void stopAll() {
        generation++;
        inFlight.clear();
        pausedTasks.clear();
    }

    // ------------------------------------------------------------------ internals

    private void load(String url, String file, String memKey, int maxWidth, int maxHeight, int taskGeneration) {
        synchronized (this) {
            if (taskGeneration != generation) {
                return;
            }
        }
        Bitmap bitmap = null;
        String error = null;
        try {
            File target = new File(file);
            if (!target.isFile() || target.length() == 0) {
                if (VUtil.isEmpty(url)) {
                    throw new IOException("no image at " + file);
                }
                download(url, target);
            }
            bitmap = decodeFile(file, maxWidth, maxHeight);
            if (bitmap == null) {
                target.delete();
                throw new IOException("not an image: " + url);
            }
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        final Bitmap result = bitmap;
        final String message = error;
        mainHandler.post(() -> finish(memKey, result, message, taskGeneration));
    }

    private void finish(String memKey, Bitmap bitmap, String error, int taskGeneration) {
        List<ImageContainer> waiting;
        synchronized (this) {
            if (taskGeneration != generation) {
                return;
            }
            waiting = inFlight.remove(memKey);
        }
        if (bitmap != null) {
            memoryCache.putBitmap(memKey, bitmap);
        }
        if (waiting == null) {
            return;
        }
        for (ImageContainer container : waiting) {
            if (bitmap != null) {
                container.bitmap = bitmap;
                container.deliver();
            } else {
                deliverError(container, error);
            }
        }
    }

    private static void deliverError(ImageContainer container, String message) {
        if (container.listener != null) {
            container.listener.onErrorResponse(new ErrorVolley(message));
        }
    }

    /** Fetches url into the file, through a temporary file so a broken download leaves nothing. */
    private static void download(String url, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(Util.processUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot store " + target);
        }
    }

    /** Decodes the file, sampled down so that it fits the bounds (0 x 0: full size). */
    private static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        if (VUtil.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (maxWidth > 0 || maxHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                        || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decodeResource(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private String getCacheDir() {
        String dir = cacheDir != null ? cacheDir : PATH.getCacheDir();
        return dir.endsWith("/") ? dir : dir + "/";
    }

    /** A key that is an absolute path is the file itself; any other key maps into the cache directory. */
    private String toFilePath(String key) {
        return key.startsWith("/") ? key : getCacheDir() + MD5.getMD5(key);
    }
}
