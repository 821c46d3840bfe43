package ka;

/**
 * One comic chapter to fetch: the chapter of the book, its URL and the file it goes to.
 */
public class CartoonChapterTask {
    public final String bookId;
    public final int chapterId;
    public final String coverPath;
    public final String url;
    public final String path;
    public boolean done;

    public CartoonChapterTask(String bookId, int chapterId, String coverPath, String url, String path) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.coverPath = coverPath;
        this.url = url;
        this.path = path;
    }
}
