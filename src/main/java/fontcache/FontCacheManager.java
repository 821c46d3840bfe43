package fontcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

import java.util.HashMap;
import java.util.Map;

/**
 * The downloaded fonts the reader may use: font family name to file, for each list (type 0 main
 * text, 1 western, other scripts), kept in the "font_cache" preferences.
 */
public class FontCacheManager {

    private static final String PREFS = "font_cache";

    private static FontCacheManager sInstance;

    private final Map<String, String> mPaths = new HashMap<>();
    private final Map<String, Integer> mTypes = new HashMap<>();

    public static synchronized FontCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontCacheManager();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return APP.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the kept fonts; an entry is stored as "type|path" under its family name. */
    public synchronized void load() {
        mPaths.clear();
        mTypes.clear();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            int bar = value.indexOf('|');
            if (bar > 0) {
                mTypes.put(entry.getKey(), Integer.parseInt(value.substring(0, bar)));
                mPaths.put(entry.getKey(), value.substring(bar + 1));
            }
        }
    }

    public synchronized void putFont(String family, String path, int type) {
        mPaths.put(family, path);
        mTypes.put(family, type);
        prefs().edit().putString(family, type + "|" + path).apply();
    }
}
