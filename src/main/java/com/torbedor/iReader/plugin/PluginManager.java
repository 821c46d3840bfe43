package com.torbedor.iReader.plugin;

import android.content.res.AssetManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Plugins as a whole: which are installed, the plugins that ship inside the app, and "diff"
 * plugins whose classes join the app's own class loader.
 */
public class PluginManager {
    /**
     * Asset folder holding plugins that ship with the app, one folder per plugin id.
     */
    public static final String ASSET_PLUGINS = "plugins";

    public static boolean isInstall(String pluginId) {
        return PluginFactory.createPlugin(pluginId).isInstall(0, false);
    }

    /**
     * Copies the plugins shipped in the assets into the plugin folder, unless the same plugin is
     * already installed.
     */
    public static void installInitPlugins() {
        AssetManager assets = APP.getAppContext().getAssets();
        try {
            String[] ids = assets.list(ASSET_PLUGINS);
            if (ids == null) {
                return;
            }
            for (String id : ids) {
                if (isInstall(id)) {
                    continue;
                }
                String[] files = assets.list(ASSET_PLUGINS + "/" + id);
                if (files == null) {
                    continue;
                }
                FILE.createDir(PluginUtil.getPlugDir(id));
                for (String name : files) {
                    try (InputStream in = assets.open(ASSET_PLUGINS + "/" + id + "/" + name);
                         OutputStream out = new FileOutputStream(PluginUtil.getPlugDir(id) + name)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the installed plugin's APK to the app's class loader, so its classes load by name.
     * Throws when the plugin is missing or the class loader cannot take it.
     */
    public static void loadLastVersionDiffPlugin(String pluginId) throws Exception {
        String apk = PluginUtil.getAPKPath(pluginId);
        if (!isInstall(pluginId)) {
            throw new IllegalStateException("plugin not installed: " + pluginId);
        }
        ClassLoader loader = IreaderApplication.getInstance().getClassLoader();
        Method addDexPath = loader.getClass().getMethod("addDexPath", String.class);
        addDexPath.invoke(loader, new File(apk).getAbsolutePath());
    }
}
