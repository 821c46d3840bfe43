/*
 * Keeps one process-wide map from plugin id to the package that ProxyDelegate loads a main class
 * from. getInstance builds the single manager on the application context, and the constructor
 * registers the built-in search entry with the app's own class loader. installPlugin adds a
 * downloaded APK only after the id, the file, the config's main class and the archive info all
 * check out. Each installed plugin gets its own DexClassLoader and a context whose getClassLoader
 * returns that loader. getPluginPackage and installPlugin are synchronized on the manager.
 */
package pluginhost;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.torbedor.iReader.Plug.Fragment.PluginPackage;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.search.ui.SearchPluginActivity;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.HashMap;

import dalvik.system.DexClassLoader;
import plugin.host.PluginConfig;
import plugin.host.PluginPlatform;

/**
 * Keeps the fragment plugins the proxy activity can show. The search plugin is part of the app;
 * the others are downloaded APKs, loaded from their plugin folder by installPlugin.
 */
public class PluginManager {
    public static final String PLUGIN_SEARCH = "plugin_search";

    private static PluginManager instance;

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton never
            // holds the activity that asked first; contexts passed on later calls are ignored.
            instance = new PluginManager(context.getApplicationContext());
        }
        return instance;
    }

    public final Context appContext;
    public final HashMap<String, PluginPackage> packages = new HashMap<>();

    public PluginManager(Context appContext) {
        this.appContext = appContext;
        // The search entry exists from construction, so it needs no install; it uses the host's
        // package name, context and class loader.
        packages.put(PLUGIN_SEARCH, new PluginPackage(appContext.getPackageName(), appContext,
                new PluginPlatform(PLUGIN_SEARCH), getClass().getClassLoader(), SearchPluginActivity.class.getName()));
    }

    public synchronized PluginPackage getPluginPackage(String pluginId) {
        return packages.get(pluginId);
    }

    /**
     * Loads a downloaded plugin APK. Nothing happens when the file or its config is missing, so
     * getPluginPackage keeps answering null.
     */
    public synchronized boolean installPlugin(String pluginId, String apkPath) {
        // Returning early leaves the map untouched, so an earlier entry for this id stays in
        // place.
        if (TextUtils.isEmpty(pluginId) || !FILE.isExist(apkPath)) {
            return false;
        }
        PluginConfig config = PluginUtil.readConfig(pluginId);
        // Without a main class, ProxyDelegate would have nothing to instantiate, so the APK is not
        // registered.
        if (config == null || TextUtils.isEmpty(config.mainClass)) {
            return false;
        }
        PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return false;
        }
        // Optimized dex output goes in a "dex" folder inside the plugin's folder; mkdirs simply
        // returns false when the folder already exists from an earlier install.
        File optDir = new File(PluginUtil.getPlugDir(pluginId), "dex");
        optDir.mkdirs();
        final ClassLoader loader = new DexClassLoader(apkPath, optDir.getAbsolutePath(),
                PluginUtil.getLibFileInside(pluginId), appContext.getClassLoader());
        // Callers asking this context for a class loader get the plugin's loader, while every
        // other call reaches the application context.
        Context context = new ContextWrapper(appContext) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };
        // put replaces any earlier package under the same id, so installing again swaps in the new
        // loader.
        packages.put(pluginId, new PluginPackage(info.packageName, context, new PluginPlatform(pluginId), loader,
                config.mainClass));
        return true;
    }
}
