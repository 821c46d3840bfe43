package bookpath;

import com.torbedor.iReader.app.PATH;

/** Where the files of a store book live: its folder, its book file and its DRM token. */
public class BookPathUtil {

    public static String getFileDir(int bookId) {
        return PATH.getBooksDir() + bookId + "/";
    }

    /** The book's data file (serial EPUB). */
    public static String getFilePath(int bookId) {
        return getFileDir(bookId) + bookId + ".epub";
    }

    public static String getDrmTokenPath(int bookId) {
        return getFileDir(bookId) + bookId + ".token";
    }
}
