package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.ZaldaVan.ZaldaVanMainActivity;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;

import plugin.host.AbsPlugin;
import pluginhost.PluginManager;

/**
 * Makes plugin objects by id and starts plugin screens. Plugin type 11 is the chat story screen,
 * which is part of the app; the other types are fragment plugins shown by the proxy activity.
 */
public class PluginFactory {
    public static final String EXTRA_PLUGIN_ID = "extra.pluginid";
    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_ZALDAVAN = 11;
    public static final String PLUGIN_ACTIVITY = "pluginweb_activity";
    public static final String EXTRA_FRAGMENT = "fragmentKey";

    public static AbsPlugin createPlugin(String pluginId) {
        if (PluginUtil.isWebPlugin(pluginId)) {
            return new PluginWeb(pluginId);
        }
        if ("plugin_tts".equals(pluginId)) {
            return new PluginTTS(pluginId);
        }
        return new AbsPlugin(pluginId) {
        };
    }

    public static String getPluginId(int type) {
        switch (type) {
            case TYPE_SEARCH:
                return PluginManager.PLUGIN_SEARCH;
            case TYPE_ACTIVITY:
                return PLUGIN_ACTIVITY;
            default:
                return null;
        }
    }

    public static void startPlugin(Activity activity, int type, Bundle bundle) {
        startPlugin(activity, type, bundle, null);
    }

    /**
     * With a request code the screen answers through onActivityResult.
     */
    public static void startPlugin(Activity activity, int type, Bundle bundle, Integer requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent;
        if (type == TYPE_ZALDAVAN) {
            intent = new Intent(activity, ZaldaVanMainActivity.class);
        } else {
            String pluginId = getPluginId(type);
            if (pluginId == null) {
                return;
            }
            intent = new Intent(activity, ProxyFragmentActivity.class);
            intent.putExtra(EXTRA_PLUGIN_ID, pluginId);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openSearch(Context context) {
        openSearch(context, "");
    }

    /**
     * source names the page the search was opened from, for tracking.
     */
    public static void openSearch(Context context, String source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ProxyFragmentActivity.class);
        intent.putExtra(EXTRA_PLUGIN_ID, PluginManager.PLUGIN_SEARCH);
        intent.putExtra("search_from", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat story screen at one of its pages (ZaldaVanNavigator's fragment keys).
     */
    public static void openZaldaVan(Activity activity, int fragmentKey, Bundle args) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putInt(EXTRA_FRAGMENT, fragmentKey);
        startPlugin(activity, TYPE_ZALDAVAN, bundle);
    }
}
