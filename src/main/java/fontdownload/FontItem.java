package fontdownload;

import download.DownloadInfo;

/** A font offered in the font lists: its name, file, size, icon and download state. */
public class FontItem {

    /** The system font: nothing to download. */
    public static final int TYPE_SYSTEM = 4096;

    public String name;
    public String fontFamily;
    public String fileName;
    /** File size as shown, e.g. "3.2M". */
    public String size;
    public int fontType;
    public String iconUrl;
    public DownloadInfo downloadInfo = new DownloadInfo();

    /** Every font but the system font comes as a download. */
    public static boolean isDownloadable(int fontType) {
        return fontType != TYPE_SYSTEM;
    }

    /** The icon's file name (the last part of its URL). */
    public String getIconName() {
        if (iconUrl == null) {
            return "";
        }
        return iconUrl.substring(iconUrl.lastIndexOf('/') + 1);
    }
}
