package like;

import download.BookDownloadManager;

/**
 * Tells the book kinds whose content is kept as a folder of chapter files rather than one file.
 */
public class LikeRequest {

    /**
     * True for a comic, whose chapters are stored in the book's own folder and cache.
     */
    public static boolean isCartoon(int bookType) {
        return BookDownloadManager.isCartoon(bookType);
    }
}
