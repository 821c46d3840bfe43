package bookcache;

import java.util.HashMap;

/**
 * Data of store books held in memory while they are read (chapter lists and the like), by book
 * id.
 */
public class BookDataCacheManager {
    private static final BookDataCacheManager instance = new BookDataCacheManager();

    public static BookDataCacheManager getInstance() {
        return instance;
    }

    private final HashMap<String, Object> data = new HashMap<>();

    public synchronized void remove(String bookId) {
        data.remove(bookId);
    }
}
