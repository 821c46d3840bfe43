/*
 * Carries a plugin id alongside a standard Intent so a caller can say which plugin should handle
 * it. The constructors that take an id store it, and the action variant also passes the action to
 * Intent.
 */
package com.torbedor.iReader.plugin.fragment;

import android.content.Intent;

public class PluginIntent extends Intent {

    public String pluginId;

    public PluginIntent() {

    }

    public PluginIntent(String pluginId) {
        this.pluginId = pluginId;
    }

    public PluginIntent(String pluginId, String action) {
        super(action);
        this.pluginId = pluginId;
    }

    public PluginIntent(String pluginId, Class<?> cls) {
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }
}
