package com.torbedor.iReader.plugin;

import com.torbedor.iReader.tools.FILE;

import java.io.File;

import plugin.host.AbsPlugin;

/**
 * A web plugin: pages kept in a folder per version inside the plugin folder.
 */
public class PluginWeb extends AbsPlugin {
    public PluginWeb(String pluginId) {
        super(pluginId);
    }

    /**
     * Removes the page folders of versions other than the installed one.
     */
    public void clearOldPlugin() {
        File[] children = new File(PluginUtil.getPlugDir(pluginId)).listFiles();
        if (children == null) {
            return;
        }
        plugin.host.PluginConfig config = PluginUtil.readConfig(pluginId);
        String current = config == null ? "" : config.version;
        for (File child : children) {
            if (child.isDirectory() && !child.getName().equals(current) && !child.getName().equals("lib")) {
                FILE.deleteDirectory(child);
            }
        }
    }
}
