package apkinstall;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

/**
 * Follows installs of packages the app downloaded: once a package is installed, its downloaded
 * installer (PATH.getTmpApkPath of the package name) is deleted and the install is reported.
 */
public class ApkInstallTracker {

    public static void onInstalled(String packageName) {
        String apkPath = PATH.getTmpApkPath(packageName);
        if (FILE.isExist(apkPath)) {
            FILE.delete(apkPath);
            BEvent.iEvent("apk_installed", packageName, "");
        }
    }
}
