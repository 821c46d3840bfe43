package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Restores a backup archive (zip) into a directory, refusing any archive with an entry whose
 * path would land outside that directory.
 */
public class PathChecker {

    /**
     * Extracts every entry of the zip at archivePath into destDir. With overwrite, files already
     * there are replaced; without it they are kept. Nothing is written when an entry points
     * outside destDir. True when the archive was extracted.
     */
    public boolean check(String archivePath, String destDir, boolean overwrite) {
        if (archivePath == null || destDir == null) {
            return false;
        }
        try (ZipFile zip = new ZipFile(archivePath)) {
            File root = new File(destDir).getCanonicalFile();
            String rootPath = root.getPath() + File.separator;
            java.util.List<? extends ZipEntry> entries = java.util.Collections.list(zip.entries());
            for (ZipEntry entry : entries) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(rootPath) && !target.equals(root)) {
                    return false;
                }
            }
            for (ZipEntry entry : entries) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.exists() && !overwrite) {
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
