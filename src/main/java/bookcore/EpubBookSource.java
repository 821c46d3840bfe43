package bookcore;

import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.read.Book.BookItem;

import book.BookSource;

/** An EPUB book; a trial EPUB of the store needs buying past its free part. */
public class EpubBookSource extends BookSource {

    public EpubBookSource(BookItem item) {
        super(item);
    }

    @Override
    public boolean isNeedBuy() {
        if (!isReady()) {
            return false;
        }
        Book_Property property = mCore.getBookProperty();
        return property != null && property.isZYEpubTrail();
    }
}
