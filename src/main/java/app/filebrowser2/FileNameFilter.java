/*
 * Accepts files whose extension, upper-cased with Locale.ROOT, is in the given set, and accepts
 * directories only when includeDirectories is true. Each accept call stores the examined File and
 * its hidden state in public fields, so those fields describe only the most recent entry.
 */
package app.filebrowser2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * 文件名过滤， 该类只根据扩展名进行过滤
 */
public class FileNameFilter implements FilenameFilter {

    //for txt, ebk, txt, epub, chm, umd
    public static final String[] TEXT_BOOK_EXTENSIONS = {"EBK", "TXT", "EPUB", "CHM", "UMD", "OPUB"};
    /**
     * The input is upper-cased before lookup, so any extension list passed to the constructor must
     * be upper case to match.
     */
    public static final String[] ALL_BOOK_EXTENSIONS = {"EBK2", "EBK3", "TXT", "EPUB", "CHM", "UMD", "OPUB", "MOBI"};
    public static final String[] IMAGE_EXTENSIONS = {"JPG", "JPEG", "PNG", "BMP"};
    public File currentFile;
    public boolean hidden;
    public HashSet<String> extensions = new HashSet<String>();
    public boolean includeDirectories = false;

    public FileNameFilter(String[] extensions, boolean includeDirectories) {
        super();
        this.includeDirectories = includeDirectories;
        if (extensions != null) {
            this.extensions.addAll(Arrays.asList(extensions));
        }
    }

    public boolean acceptsExtension(String extension) {
        // Locale.ROOT keeps the upper-casing independent of the device language, so, for example,
        // the Turkish dotted i does not break a match.
        return this.extensions.contains(extension.toUpperCase(Locale.ROOT));
    }

    @Override
    public boolean accept(File dir, String filename) {

        File f = new File(dir + File.separator + filename);
        hidden = f.isHidden();
        currentFile = f;
        if (currentFile.isDirectory()) {
            return includeDirectories;
        }

        // The extension is the text after the last dot, so "a.tar.txt" is tested as "TXT". A name
        // without a dot is rejected.
        int dot = filename.lastIndexOf('.');
        if (dot != -1) {
            String ext = filename.subSequence(dot + 1, filename.length()).toString();
            return acceptsExtension(ext);
        }

        return false;
    }
}
