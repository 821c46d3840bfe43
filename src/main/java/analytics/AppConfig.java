/*
 * Gives every caller one shared instance, so all reads and writes go through the same preferences
 * object and the same reused editor. Each put applies in the background, but the value is readable
 * at once. The static accessors can swap in another SharedPreferences or editor for that instance.
 * Swapping before first use means the file is never opened.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * App-wide key/value settings kept in one SharedPreferences file ("app_config"): purchase cache,
 * first-run flags, attribution milestones and the jump info left by an update. The preferences
 * and their editor are opened on first use.
 */
public final class AppConfig {

    public static final String PREFS_NAME = "app_config";

    public static final AppConfig INSTANCE = new AppConfig();

    /**
     * Stays null until the first read or write opens the preferences, or until
     * setSharedPreferences fills it.
     */
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    private AppConfig() {
    }

    public static SharedPreferences getSharedPreferences(AppConfig config) {
        return config.prefs();
    }

    public static void setSharedPreferences(AppConfig config, SharedPreferences sp) {
        config.mSP = sp;
    }

    public static SharedPreferences.Editor getEditor(AppConfig config) {
        return config.editor();
    }

    public static void setEditor(AppConfig config, SharedPreferences.Editor editor) {
        config.mEditor = editor;
    }

    /**
     * Synchronized so that two threads arriving at once open the preferences only once and get the
     * same object.
     */
    private synchronized SharedPreferences prefs() {
        if (mSP == null) {
            mSP = APP.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return mSP;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (mEditor == null) {
            // Built from prefs(), so a SharedPreferences swapped in before the first write decides
            // where writes land.
            mEditor = prefs().edit();
        }
        return mEditor;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        editor().putString(key, value).apply();
    }
}
