package app.filebrowser2;

import app.common.BookFile;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

/**
 * Takes books off the shelf in a batch, one call per book.
 */
public class FileBatchRemover {

    /**
     * Removes the book's shelf entry; unless keepFile, the file goes too. With force, a book whose
     * file cannot be deleted still leaves the shelf. True when the book left the shelf.
     */
    public boolean removeBook(BookFile book, boolean force, boolean keepFile) {
        if (book == null || book.isDirectory() || book.isPending()) {
            return false;
        }
        String path = book.getPath();
        if (!keepFile) {
            boolean deleted = new DeletableChecker().canDelete(book.file);
            if (!deleted && !force) {
                return false;
            }
        }
        DBAdapter.getInstance().deleteBook(path);
        FILE.delete(PATH.getCacheFilePath(path));
        return true;
    }
}
