package note;

import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.MD5;

/**
 * Keys of notes in the cloud: a book is keyed by its store id (books from the device have none,
 * their notes stay local), a note by its book and its span.
 */
public class NoteKeyUtil {

    public static String getBookKey(BookItem book) {
        if (book == null || book.mBookID <= 0) {
            return "";
        }
        return String.valueOf(book.mBookID);
    }

    public static String getNoteKey(String bookKey, String positionS, String positionE) {
        return MD5.getMD5(bookKey + "|" + positionS + "|" + positionE);
    }
}
