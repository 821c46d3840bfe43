/*
 * Builds a book's local file path as the books directory plus the id plus an extension chosen by
 * book type.
 */
package app.dialog;

import com.torbedor.iReader.app.PATH;

public class BookPathUtil {

    public static String getBookFilePath(String bookType, String bookId) {
        // Type "0" in any case gives .ebk3, and any other value, null included, gives .epub; e.g.
        // ("0", "42") ends in "42.ebk3".
        return PATH.getBooksDir() + bookId + ("0".equalsIgnoreCase(bookType) ? ".ebk3" : ".epub");
    }

    public static String getBookFilePathById(int bookType, String bookId) {
        // The int is turned into text, so type 0 takes the .ebk3 branch.
        return getBookFilePath(bookType + "", bookId);
    }
}
