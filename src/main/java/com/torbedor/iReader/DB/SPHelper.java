package com.torbedor.iReader.DB;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * The app's lasting settings and records, in the SharedPreferences file "ireader_sp". Writes are
 * applied at once in memory and saved in the background.
 */
public class SPHelper {

    public static final String PREFS_NAME = "ireader_sp";

    private static final SPHelper INSTANCE = new SPHelper();

    private final String name;

    private SharedPreferences prefs;

    protected SPHelper(String name) {
        this.name = name;
    }

    private SPHelper() {
        this(PREFS_NAME);
    }

    public static SPHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the preferences file; later calls do nothing. */
    public synchronized void init() {
        if (prefs == null) {
            prefs = APP.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    protected SharedPreferences prefs() {
        init();
        return prefs;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** A null value removes the key. */
    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
