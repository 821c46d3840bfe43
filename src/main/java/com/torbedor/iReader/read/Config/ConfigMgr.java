package com.torbedor.iReader.read.Config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbedor.iReader.app.APP;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import skin.SkinItem;

/**
 * Holds the reading settings (Config_Read) and the app settings (Config_General), kept as JSON in
 * the "config" shared preferences, and the lists of themes, styles and layouts the reading menus
 * offer: the ones Config_Read knows, and "theme_user" for the reader's own colors (themes) and
 * spacing (layouts).
 */
public class ConfigMgr {

    private static final String PREFS = "config";
    private static final String KEY_READ = "read";
    private static final String KEY_GENERAL = "general";

    private static ConfigMgr sInstance;

    private final Gson mGson = new Gson();
    private Config_Read mReadConfig;
    private Config_General mGeneralConfig;
    private final Map<String, SkinItem> mThemeList = new LinkedHashMap<>();
    private final Map<String, SkinItem> mStyleList = new LinkedHashMap<>();
    private final Map<String, SkinItem> mLayoutList = new LinkedHashMap<>();

    /** Set when a setting changed since the reader last applied them. */
    public boolean isChanged;

    private ConfigMgr() {
        skins(mThemeList, Config_Read.THEME_DEFAULT, Config_Read.THEME_NIGHT, Config_Read.THEME_USER);
        skins(mStyleList, "style_compact", "style_default", "style_loose");
        skins(mLayoutList, "layout_compact", "layout_default", "layout_loose", Config_Read.THEME_USER);
    }

    private static void skins(Map<String, SkinItem> list, String... keys) {
        for (String key : keys) {
            SkinItem item = new SkinItem();
            item.key = key;
            item.name = key;
            list.put(key, item);
        }
    }

    public static synchronized ConfigMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigMgr();
            sInstance.loadConfig();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return APP.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads both settings from storage; what is missing takes its default. */
    public synchronized void loadConfig() {
        SharedPreferences sp = prefs();
        String read = sp.getString(KEY_READ, null);
        String general = sp.getString(KEY_GENERAL, null);
        mReadConfig = read == null ? new Config_Read() : mGson.fromJson(read, Config_Read.class);
        mGeneralConfig = general == null ? new Config_General() : mGson.fromJson(general, Config_General.class);
    }

    /** Same as loadConfig: picks up what another screen saved. */
    public void reload() {
        loadConfig();
    }

    public synchronized void save() {
        prefs().edit()
                .putString(KEY_READ, mGson.toJson(mReadConfig))
                .putString(KEY_GENERAL, mGson.toJson(mGeneralConfig))
                .apply();
        isChanged = true;
    }

    public Config_Read getReadConfig() {
        return mReadConfig;
    }

    public Config_General getGeneralConfig() {
        return mGeneralConfig;
    }

    public Map<String, SkinItem> getThemeList() {
        return mThemeList;
    }

    public Map<String, SkinItem> getStyleList() {
        return mStyleList;
    }

    public Map<String, SkinItem> getLayoutList() {
        return mLayoutList;
    }

    /** Writes both settings as one JSON file (for a backup); false if it cannot be written. */
    public synchronized boolean exportSettings(String path) {
        JsonObject all = new JsonObject();
        all.add(KEY_READ, mGson.toJsonTree(mReadConfig));
        all.add(KEY_GENERAL, mGson.toJsonTree(mGeneralConfig));
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(all.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
