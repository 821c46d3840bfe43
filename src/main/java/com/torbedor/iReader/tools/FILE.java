package com.torbedor.iReader.tools;

import com.torbedor.iReader.app.PATH;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * File helpers on plain paths. None of them throw: failures give false, 0 or null.
 */
public class FILE {

    private static final int BUFFER_SIZE = 8192;

    public static boolean isExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isDirExist(String path) {
        return path != null && path.length() > 0 && new File(path).isDirectory();
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates an empty file (and its parent directories) unless a file is already there. */
    public static boolean createEmptyFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteDirectory(file);
        }
        return file.delete();
    }

    /** Deletes the directory with everything in it. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** Deletes what the directory holds and keeps the directory itself. */
    public static void deleteFilesInDirectory(String path) {
        if (path == null) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectory(child);
            } else {
                child.delete();
            }
        }
    }

    /**
     * Deletes the cached chapters of one book: the "<bookId>_<index>.chap2" files in the external
     * and the private chapter directories.
     */
    public static void clearChapCache(long bookId) {
        String prefix = bookId + "_";
        String[] dirs = {PATH.getChapDir(), PATH.getInternalChapDir()};
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix)) {
                    file.delete();
                }
            }
        }
    }

    public static boolean rename(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dest = new File(to);
        if (dest.exists()) {
            dest.delete();
        }
        return src.renameTo(dest);
    }

    public static long getSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** "/a/b/c.txt" gives "c.txt". */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** "/a/b/c.txt" gives "c". */
    public static String getNameNoPostfix(String path) {
        String name = getName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension without the dot: "c.txt" gives "txt", a name without one gives "". */
    public static String getExt(String path) {
        String name = getName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The sub-directory of dir whose name is the highest number, as a path ending with '/', or
     * null when there is none.
     */
    public static String getMaxVersionDir(String dir) {
        if (dir == null) {
            return null;
        }
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return null;
        }
        File best = null;
        long bestVersion = Long.MIN_VALUE;
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            try {
                long version = Long.parseLong(child.getName());
                if (version > bestVersion) {
                    bestVersion = version;
                    best = child;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return best == null ? null : best.getAbsolutePath() + "/";
    }

    /**
     * Reads len bytes at fileOffset into buf at bufOffset. False when the file is shorter or
     * cannot be read.
     */
    public static boolean readData(String path, int fileOffset, int len, byte[] buf, int bufOffset) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (fileOffset + (long) len > file.length()) {
                return false;
            }
            file.seek(fileOffset);
            file.readFully(buf, bufOffset, len);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the stream to path, replacing the file. The stream is left open. */
    public static boolean writeFile(InputStream in, String path) {
        if (in == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    public static boolean writeFile(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    /** Copies the stream to path and closes the stream. */
    public static boolean copy(InputStream in, String path) {
        try {
            return writeFile(in, path);
        } finally {
            close(in);
        }
    }

    public static boolean copy(String from, String to) {
        if (from == null || !new File(from).isFile()) {
            return false;
        }
        try {
            return copy(new FileInputStream(from), to);
        } catch (IOException e) {
            return false;
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
