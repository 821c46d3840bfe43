package auth;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

/**
 * Clears what the app keeps on disk for a shelf book besides its database row: the cover image
 * and the open-failure marker, both derived from the book's path.
 */
public final class AuthCallback {

    private static final AuthCallback INSTANCE = new AuthCallback();

    private AuthCallback() {
    }

    public static AuthCallback getInstance() {
        return INSTANCE;
    }

    public void removeBook(String bookPath) {
        if (bookPath == null) {
            return;
        }
        FILE.delete(PATH.getCoverPath(bookPath));
        FILE.delete(PATH.getOpenFailPath(bookPath));
    }
}
