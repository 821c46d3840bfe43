/*
 * Holds only the plugin id passed to AbsPlugin; PluginFactory creates it for plugin_tts.
 */
package com.torbedor.iReader.plugin;

import plugin.host.AbsPlugin;

/**
 * The read-aloud engine plugin.
 */
public class PluginTTS extends AbsPlugin {
    public PluginTTS(String pluginId) {
        super(pluginId);
    }
}
