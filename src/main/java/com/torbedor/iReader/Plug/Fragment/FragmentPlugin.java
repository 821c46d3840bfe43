package com.torbedor.iReader.Plug.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The main class of a fragment plugin, run inside the host's proxy activity.
 */
public interface FragmentPlugin {
    void attach(Activity proxyActivity, PluginPackage pluginPackage);

    /**
     * Called once after attach, with the extras the proxy activity was started with.
     */
    void onCreate(Bundle savedInstanceState);

    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);
}
