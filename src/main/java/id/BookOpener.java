package id;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;

/**
 * Opens a book tapped in a book list: a store book at its detail page, a book known only by its
 * ISBN ("ISBN:" or "isbn:" before the code, see BookInfo2.getIsbnId) at the ISBN book page.
 */
public final class BookOpener {

    private static final String ISBN_PREFIX = "isbn:";

    private BookOpener() {
    }

    public static void openBook(String bookId) {
        BookStoreFragmentManager.getInstance().openBookDetail(bookId, null, null, null, false, null);
    }

    public static void openBookByIsbn(String bookId) {
        String code = bookId.substring(bookId.toLowerCase().indexOf(ISBN_PREFIX) + ISBN_PREFIX.length());
        Online.openUrl(URL.URL_BOOK_VIEW0_ISBN + code, -1, "");
    }
}
