package com.torbedor.iReader.fileDownload;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;

/**
 * Where downloaded files go and where they come from: store images (named by the hash of their
 * URL), fonts, and plugin packages.
 */
public class FileDownloadConfig {

    /**
     * The cache file of an image from the store (a cover, an avatar, an icon): the cover folder
     * plus the hash of the URL, e.g. ".../Novelful/cover/e12345". A null URL is taken as "".
     */
    public static String getDownloadFullIconPathHashCode(String url) {
        return PATH.getCoverDir() + PATH.getHashName(url == null ? "" : url);
    }

    /** Same as getDownloadFullIconPathHashCode, for font icons. */
    public static String getIconCachePath(String iconUrl) {
        return getDownloadFullIconPathHashCode(iconUrl);
    }

    /** Where a downloaded font file of this name is kept. */
    public static String getDownloadPath(String fileName) {
        return PATH.getFontDir() + fileName;
    }

    /** Where the package of a plugin (e.g. "plugin_tts") is downloaded to. */
    public static String getPluginPath(String pluginName) {
        return PATH.getStoragePluginsDir() + pluginName + ".zip";
    }

    /** Same as getPluginPath. */
    public static String getDownloadFullPath(String pluginName) {
        return getPluginPath(pluginName);
    }

    /** The address the package of a plugin (e.g. "pluginwebdiff_pdf") is downloaded from. */
    public static String getPluginDownloadUrl(String pluginName) {
        return URL.URL_DYNAMIC_DOWNLOAD + "&name=" + Util.urlEncode(pluginName);
    }
}
