package ua;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.PATH;

/**
 * The engine's resources for serial books (EBK3 and online, book types 9 and 10): where their data
 * and DRM tokens lie. load() hands the paths to the engine while such a book is read; release()
 * takes them back when the reader closes.
 */
public class ReadResourceManager {

    private static boolean sLoaded;

    public static synchronized void load() {
        if (sLoaded) {
            return;
        }
        core.setSerialEpubDataPath(PATH.getReadResDir());
        core.setSerialEpubTokenPath(PATH.getChapDir());
        sLoaded = true;
    }

    public static synchronized void release() {
        if (!sLoaded) {
            return;
        }
        core.setSerialEpubDataPath("");
        core.setSerialEpubTokenPath("");
        sLoaded = false;
    }
}
