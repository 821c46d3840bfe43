package com.torbedor.iReader.plugin;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import app.plugin.PluginSwitch;
import plugin.host.PluginConfig;

/**
 * Where a downloaded plugin lives: a folder per plugin id in the app's private plugin folder, with
 * the plugin APK, its native libraries and the plugin.cfg that names its version and main class.
 */
public class PluginUtil {
    public static final String CONFIG_NAME = "plugin.cfg";

    public static String getPlugDir(String pluginId) {
        return PATH.getPrivatePluginsDir() + pluginId + File.separator;
    }

    public static String getAPKPath(String pluginId) {
        return getPlugDir(pluginId) + pluginId + ".apk";
    }

    public static String getLibFileInside(String pluginId) {
        return getPlugDir(pluginId) + "lib" + File.separator;
    }

    public static String getConfigPath(String pluginId) {
        return getPlugDir(pluginId) + CONFIG_NAME;
    }

    /**
     * Web plugins are pages, not code; their ids start with "pluginweb".
     */
    public static boolean isWebPlugin(String pluginId) {
        return pluginId != null && pluginId.startsWith("pluginweb");
    }

    /**
     * The newest version the server announces for the plugin, 0 when it announced none.
     */
    public static double getPluginNewestVersion(String pluginId) {
        return PluginSwitch.getInstance().getNewestVersion(pluginId);
    }

    /**
     * The installed plugin's config, or null when the plugin is not there.
     */
    public static PluginConfig readConfig(String pluginId) {
        String path = getConfigPath(pluginId);
        if (!FILE.isExist(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            PluginConfig config = new PluginConfig();
            config.name = json.optString(PluginConfig.keyName, pluginId);
            config.cfgName = json.optString(PluginConfig.keyCfgName, CONFIG_NAME);
            config.minVersion = json.optString(PluginConfig.keyMinVersion);
            config.maxVersion = json.optString(PluginConfig.keyMaxVersion);
            config.version = json.optString(PluginConfig.keyVersion);
            config.mainClass = json.optString(PluginConfig.keyMainClass);
            config.otherInfo = json.optString(PluginConfig.keyOtherInfo);
            JSONArray files = json.optJSONArray(PluginConfig.keyFileList);
            if (files != null) {
                for (int i = 0; i < files.length(); i++) {
                    JSONObject f = files.optJSONObject(i);
                    if (f != null) {
                        PluginConfig.FileEntry entry = new PluginConfig.FileEntry();
                        entry.fileName = f.optString("fileName");
                        entry.filePath = f.optString("filePath");
                        config.fileList.add(entry);
                    }
                }
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
