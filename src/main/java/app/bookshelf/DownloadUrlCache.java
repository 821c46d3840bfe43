package app.bookshelf;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signed download URLs of bought chapter packs, by book id, kept in the private data folder.
 * Their chapters are stored privately (PATH.isBookLocal). Entries older than a week are dropped
 * by refresh, since the server's signatures expire.
 */
public class DownloadUrlCache {
    public static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    private static final DownloadUrlCache instance = new DownloadUrlCache();

    public static DownloadUrlCache getInstance() {
        return instance;
    }

    /**
     * book id -> {url, time saved}
     */
    private final HashMap<Integer, Object[]> entries = new HashMap<>();

    private static String getFilePath() {
        return PATH.getPrivateDataDir() + "download_url_cache.json";
    }

    public synchronized void load() {
        entries.clear();
        File file = new File(getFilePath());
        if (!file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject entry = json.optJSONObject(key);
                if (entry != null) {
                    entries.put(Integer.parseInt(key), new Object[]{entry.optString("url"), entry.optLong("time")});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void refresh() {
        long now = System.currentTimeMillis();
        entries.values().removeIf(entry -> now - (Long) entry[1] > MAX_AGE);
    }

    public synchronized void save() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<Integer, Object[]> e : entries.entrySet()) {
                JSONObject entry = new JSONObject();
                entry.put("url", e.getValue()[0]);
                entry.put("time", e.getValue()[1]);
                json.put(String.valueOf(e.getKey()), entry);
            }
            FILE.createDir(PATH.getPrivateDataDir());
            try (FileOutputStream out = new FileOutputStream(getFilePath())) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the URL for the book and returns the key that get() takes.
     */
    public synchronized String put(String url, int bookId) {
        entries.put(bookId, new Object[]{url, System.currentTimeMillis()});
        save();
        return String.valueOf(bookId);
    }

    public String resolveUrl(String url, int bookId) {
        return put(url, bookId);
    }

    /**
     * The URL stored under the key; a key that is not a stored book id is itself the URL.
     */
    public synchronized String get(String key) {
        try {
            Object[] entry = entries.get(Integer.parseInt(key));
            if (entry != null) {
                return (String) entry[0];
            }
        } catch (NumberFormatException ignored) {
        }
        return key;
    }

    public synchronized boolean contains(int bookId) {
        return entries.containsKey(bookId);
    }
}
