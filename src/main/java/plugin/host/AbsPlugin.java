package plugin.host;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;

/**
 * A downloadable plugin as the host sees it: installed when its config and files are in its
 * folder, with the version its config names.
 */
public abstract class AbsPlugin {
    public final String pluginId;

    public AbsPlugin(String pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * Installed at minVersion or later; with requireNewest, also not older than the version the
     * server announces.
     */
    public boolean isInstall(double minVersion, boolean requireNewest) {
        PluginConfig config = PluginUtil.readConfig(pluginId);
        if (config == null || !filesPresent(config)) {
            return false;
        }
        double version = getCurrVersion();
        if (version < minVersion) {
            return false;
        }
        return !requireNewest || !hasUpdate(PluginUtil.getPluginNewestVersion(pluginId));
    }

    /**
     * Code plugins need their APK; the files the config lists must all be there.
     */
    public boolean filesPresent(PluginConfig config) {
        if (!PluginUtil.isWebPlugin(pluginId) && !FILE.isExist(PluginUtil.getAPKPath(pluginId))) {
            return false;
        }
        for (PluginConfig.FileEntry entry : config.fileList) {
            if (!FILE.isExist(PluginUtil.getPlugDir(pluginId) + entry.filePath + entry.fileName)) {
                return false;
            }
        }
        return true;
    }

    public double getCurrVersion() {
        PluginConfig config = PluginUtil.readConfig(pluginId);
        if (config == null || TextUtils.isEmpty(config.version)) {
            return 0;
        }
        try {
            return Double.parseDouble(config.version);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean hasUpdate(double newestVersion) {
        return PluginUtil.readConfig(pluginId) != null && getCurrVersion() < newestVersion;
    }
}
