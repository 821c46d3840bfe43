package com.torbedor.iReader.tools;

import android.os.Environment;
import android.os.StatFs;

import com.torbedor.iReader.app.APP;

import java.io.File;

/**
 * The storage root the app keeps its folder under: the external storage when it is mounted,
 * else the app's private files directory. Paths end with '/'.
 */
public class SDCARD {

    private static String sStorageDir;

    private static boolean sUseInternal;

    /**
     * Resolves the root once. With useInternal the private files directory is used even when
     * external storage is mounted.
     */
    public static void init(boolean useInternal) {
        sUseInternal = useInternal;
        sStorageDir = resolveStorageDir();
    }

    private static String resolveStorageDir() {
        File dir;
        if (!sUseInternal && hasSdcard()) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = APP.getAppContext().getFilesDir();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    public static String getStorageDir() {
        if (sStorageDir == null) {
            sStorageDir = resolveStorageDir();
        }
        return sStorageDir;
    }

    /** External storage is mounted for reading and writing. */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The storage root exists and can be written. */
    public static boolean isAvailable() {
        File dir = new File(getStorageDir());
        return dir.isDirectory() && dir.canWrite();
    }

    /** The storage root is usable and has free space left. */
    public static boolean hasStorage() {
        if (!isAvailable()) {
            return false;
        }
        try {
            StatFs stat = new StatFs(getStorageDir());
            return stat.getAvailableBytes() > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
