package share;

import com.torbedor.iReader.read.Book.BookItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the records that the cloud share keeps for a bookmark: the book key (the store id;
 * local books have none and are not shared) and the bookmark text.
 */
public final class ShareTextBuilder {

    private ShareTextBuilder() {
    }

    /** The store id of the book, or "" for a book without one. */
    public static String buildPath(BookItem book) {
        if (book == null || book.mBookID <= 0) {
            return "";
        }
        return String.valueOf(book.mBookID);
    }

    /** {"bookId": path, "position": position, "time": now in ms} */
    public static String buildBookmarkText(String path, String position) {
        JSONObject json = new JSONObject();
        try {
            json.put("bookId", path);
            json.put("position", position);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
