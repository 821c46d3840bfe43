package id;

/**
 * A book as a book list shows it: its id (or "ISBN:..." for a book known by ISBN), name and
 * author.
 */
public class BaseBookItem {
    public String bookId = "";
    public String bookName = "";
    public String authorName = "";
}
