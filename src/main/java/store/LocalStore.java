package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Key-value data that the app's web pages keep on the device through the JavaScript bridge.
 */
public class LocalStore {

    public static final String PREFS_NAME = "web_local_store";

    private static LocalStore instance;

    private final SharedPreferences prefs;

    public static synchronized LocalStore getInstance() {
        if (instance == null) {
            instance = new LocalStore(APP.getAppContext());
        }
        return instance;
    }

    private LocalStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * Stores the value under the key. Returns whether it was written.
     */
    public boolean put(String key, String value) {
        if (key == null) {
            return false;
        }
        return prefs.edit().putString(key, value).commit();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
