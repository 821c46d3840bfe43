package pluginhost;

import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.Plug.Fragment.FragmentPlugin;
import com.torbedor.iReader.Plug.Fragment.PluginPackage;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;

/**
 * Runs the plugin named by the proxy activity's intent: makes its main class, attaches it to the
 * activity and starts it. Key and Back events go to it first.
 */
public class ProxyDelegate {
    public final ProxyFragmentActivity activity;
    public FragmentPlugin fragment;

    public ProxyDelegate(ProxyFragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentPlugin getFragment() {
        return fragment;
    }

    public void handleIntent(Intent intent) {
        String pluginId = intent.getStringExtra("extra.pluginid");
        PluginPackage pluginPackage = PluginManager.getInstance(activity).getPluginPackage(pluginId);
        if (pluginPackage == null) {
            activity.finish();
            return;
        }
        try {
            Class<?> main = pluginPackage.mClassLoader.loadClass(pluginPackage.mMainClass);
            fragment = (FragmentPlugin) main.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
            return;
        }
        fragment.attach(activity, pluginPackage);
        Bundle extras = intent.getExtras();
        fragment.onCreate(extras == null ? new Bundle() : extras);
    }
}
