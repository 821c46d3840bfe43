package app.bookshelf;

import android.graphics.Bitmap;

import app.common.BookItem2;

/**
 * A book cover waiting for its main colour to be worked out.
 */
public class CoverTask {
    private final Bitmap bitmap;
    private final BookItem2 book;

    public CoverTask(Bitmap bitmap, BookItem2 book) {
        this.bitmap = bitmap;
        this.book = book;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public BookItem2 getBook() {
        return book;
    }
}
