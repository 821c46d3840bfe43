/*
 * Keeps recency in each file's modification time: get touches the file it reads, and put writes a
 * file, clears the key's dirty mark and then trims the folder. Every public method is synchronized
 * on the instance, so reads, writes and trims of one cache never interleave. Dirty marks live only
 * in this instance's memory, not on disk.
 */
package app.image;

import com.torbedor.iReader.tools.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import core.ImageCache;

/**
 * Image data kept on disk, one file per key (named by the key's MD5) in the cache folder. When
 * the folder grows past maxBytes the least recently used files go first. A key marked dirty is
 * a miss until it is stored again; marked dirty forever, its file is deleted.
 */
public class DiskCache implements ImageCache {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; the 20L keeps the product in long arithmetic.
     */
    public static final long DEFAULT_MAX_BYTES = 20L * 1024 * 1024;

    private final File root;
    private final long maxBytes;
    /**
     * A key in this set makes get miss even while its file still exists.
     */
    private final Set<String> dirty = Collections.synchronizedSet(new HashSet<String>());

    public DiskCache(String rootDir) {
        this(rootDir, DEFAULT_MAX_BYTES);
    }

    public DiskCache(String rootDir, long maxBytes) {
        this.root = new File(rootDir);
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized void initialize() {
        // The result of mkdirs is not checked; if the folder cannot be made, the write in put
        // throws and that file is deleted.
        if (!root.isDirectory()) {
            root.mkdirs();
        }
    }

    @Override
    public synchronized CacheEntry get(String key) {
        // The dirty check comes before the file lookup, so a marked key's old file is never read.
        if (key == null || dirty.contains(key)) {
            return null;
        }
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        // Sized from the file length when get runs; if the stream ends early the loop stops and
        // the tail of the array stays zero.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return null;
        }
        // Touching the file moves it later in trim's oldest-first order, so files that are read
        // are deleted last.
        file.setLastModified(System.currentTimeMillis());
        CacheEntry entry = new CacheEntry();
        entry.data = data;
        return entry;
    }

    @Override
    public synchronized void put(String key, CacheEntry entry) {
        if (key == null || entry == null || entry.data == null) {
            return;
        }
        // Recreates the folder if needed, so put also works when initialize was never called.
        initialize();
        File file = fileFor(key);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(entry.data);
        } catch (IOException e) {
            // A failed write may leave a partial file; deleting it turns a later get into a miss
            // rather than truncated data.
            file.delete();
            return;
        }
        // The dirty mark is dropped only after a successful write; after a failed put the key
        // stays a miss.
        dirty.remove(key);
        // Trimming after the write counts the new file, which is the newest and so deleted last.
        trim();
    }

    @Override
    public synchronized void remove(String key) {
        if (key != null) {
            fileFor(key).delete();
            dirty.remove(key);
        }
    }

    @Override
    public synchronized void markDirty(String key, boolean forever) {
        if (key == null) {
            return;
        }
        if (forever) {
            // remove deletes the file and also drops the mark, so a later put makes the key a hit
            // again.
            remove(key);
        } else {
            dirty.add(key);
        }
    }

    @Override
    public synchronized void clear() {
        // listFiles gives null when root is not a directory or cannot be read.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dirty.clear();
    }

    private File fileFor(String key) {
        return new File(root, MD5.getMD5(key));
    }

    private void trim() {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxBytes) {
            return;
        }
        // Oldest first. Example: maxBytes 100 with files of 60 (oldest), 50 and 30 bytes gives a
        // total of 140; deleting the 60 leaves 80, and the loop stops.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            // Checked before each delete, so deleting stops as soon as the total is within the
            // limit.
            if (total <= maxBytes) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }
}
