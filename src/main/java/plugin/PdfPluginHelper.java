/*
 * Builds the plugin centre URL and opens it online, and downloads a plugin zip into the plugin's
 * folder, unpacks it, checks its config and hands any APK to the plugin manager. Every public open
 * variant reaches open(activity, extras, section), and both PDF download paths reach
 * downloadPlugin(pluginId, urls), which names the zip after the plugin and deletes it on events 7
 * and 0.
 */
package plugin;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.jalvovia.AppHttpClient;
import pluginhost.PluginManager;

/**
 * Getting plugins: the plugin centre page (where fonts, the dictionary and the other plugins are
 * offered, optionally at one section), and the download of a plugin package, a zip unpacked into
 * the plugin's folder.
 */
public class PdfPluginHelper {
    public static final String URL_PLUGIN_CENTER = "https://api.bookhub.example/app/plugin/center";
    public static final String PLUGIN_PDF = "pluginwebdiff_pdf";

    public static void open(Activity activity) {
        open(activity, null, 0);
    }

    /**
     * Opens the plugin centre at the section (0 for its start page); extras go along as query
     * parameters.
     */
    public static void open(Activity activity, Bundle extras, int section) {
        if (activity == null) {
            return;
        }
        // Section 0 with no extras gives the base URL plus ?section=0; each extra adds &key=value
        // with the value URL-encoded, so a key x with value 1 b appends &x=1%20b.
        StringBuilder url = new StringBuilder(URL_PLUGIN_CENTER).append("?section=").append(section);
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Values are read with extras.get and turned into text, so a null value is sent as
                // the word null.
                url.append('&').append(key).append('=').append(android.net.Uri.encode(String.valueOf(extras.get(key))));
            }
        }
        Online.openUrl(URL.processAndAppendParams(url.toString()), -1, "");
    }

    public static void openPlugin(Activity activity, Bundle extras, int section) {
        open(activity, extras, section);
    }

    public static void showMoreFonts(Activity activity, Bundle extras, int section) {
        open(activity, extras, section);
    }

    public static void showFontSetting(Activity activity, Bundle extras, int section) {
        open(activity, extras, section);
    }

    /**
     * Fetches the newest PDF plugin package.
     */
    public static void updatePlugin(Activity activity) {
        downloadPlugin(activity, new String[]{FileDownloadConfig.getPluginDownloadUrl(PLUGIN_PDF)});
    }

    /**
     * Fetches the PDF plugin package from the first URL and installs it.
     */
    public static void downloadPlugin(Activity activity, String[] urls) {
        downloadPlugin(PLUGIN_PDF, urls);
    }

    public static void downloadPlugin(final String pluginId, String[] urls) {
        // A null or empty list starts no download and shows no toast; only the first URL is ever
        // used.
        if (urls == null || urls.length == 0) {
            return;
        }
        // The zip lands inside the same folder it is unpacked into, named after the plugin id.
        final String zipPath = PluginUtil.getPlugDir(pluginId) + pluginId + ".zip";
        FILE.createDir(PluginUtil.getPlugDir(pluginId));
        APP.showToast(R.string.txt_tip_addbooktodownload);
        AppHttpClient client = new AppHttpClient();
        // Event 7 installs the downloaded package, deletes the zip and reports the install result;
        // event 0 deletes the partial zip and reports failure; other events are ignored.
        client.setListener((OnHttpEventListener) (event, what, data) -> {
            if (what == 7) {
                boolean ok = install(pluginId, zipPath);
                FILE.delete(zipPath);
                APP.showToast(ok ? R.string.download_complete : R.string.download_fail);
            } else if (what == 0) {
                FILE.delete(zipPath);
                APP.showToast(R.string.download_fail);
            }
        });
        client.downloadFile(urls[0], zipPath, null);
    }

    /**
     * Unpacks the package into the plugin folder and loads it when it is a code plugin.
     */
    public static boolean install(String pluginId, String zipPath) {
        String dir = PluginUtil.getPlugDir(pluginId);
        String root = new File(dir).getAbsolutePath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[16384];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Entries whose canonical path would fall outside the plugin folder, such as a
                // name starting with ../, are skipped and not written.
                if (!target.getCanonicalPath().startsWith(new File(root).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry can come before its folder's
                // entry, or have no such entry at all.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // Any read or write error ends the install as failed; files already unpacked stay in
            // the folder.
            return false;
        }
        // A package is accepted only when the plugin config can be read after unpacking.
        if (PluginUtil.readConfig(pluginId) == null) {
            return false;
        }
        // Only non-web plugins that shipped an APK are passed to the plugin manager; web plugins
        // are done once unpacked.
        if (!PluginUtil.isWebPlugin(pluginId) && FILE.isExist(PluginUtil.getAPKPath(pluginId))) {
            PluginManager.getInstance(APP.getAppContext()).installPlugin(pluginId, PluginUtil.getAPKPath(pluginId));
        }
        return true;
    }
}
