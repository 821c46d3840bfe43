package app.filebrowser2;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;

/**
 * Deletes files the user may delete: plain files that can be written, together with the reading
 * cache kept beside them.
 */
public class DeletableChecker {

    /**
     * Deletes the file; true when it is gone afterwards.
     */
    public boolean canDelete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (!file.isFile() || !file.canWrite()) {
            return false;
        }
        String path = file.getAbsolutePath();
        FILE.delete(PATH.getCacheFilePath(path));
        return file.delete() || !file.exists();
    }

    /**
     * Empties the folder of every file that can be deleted, folders below included; the folder
     * itself goes too when deleteSelf is set and it ends up empty.
     */
    public void checkDeletable(String dirPath, boolean deleteSelf) {
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    checkDeletable(child.getAbsolutePath(), true);
                } else {
                    canDelete(child);
                }
            }
        }
        if (deleteSelf) {
            String[] left = dir.list();
            if (left == null || left.length == 0) {
                dir.delete();
            }
        }
    }
}
