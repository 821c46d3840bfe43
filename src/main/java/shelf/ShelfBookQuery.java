package shelf;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;

/**
 * The shelf books as rows of path, cover path and store book id, for a pass over the whole shelf.
 */
public class ShelfBookQuery {

    public Cursor queryBooks() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "path", "coverpath", "bookid"});
        ArrayList<BookItem> books = DBAdapter.queryALLBook();
        if (books != null) {
            for (BookItem book : books) {
                cursor.addRow(new Object[]{book.mID, book.mFile, book.mCoverPath, book.mBookID});
            }
        }
        return cursor;
    }
}
