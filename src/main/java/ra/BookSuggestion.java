package ra;

/**
 * A book the server proposes for the typed text, next to the text completions.
 */
public class BookSuggestion {
    public int bookId;
    public String name;
    public String author;
    public String cover;

    public BookSuggestion(int bookId, String name, String author, String cover) {
        this.bookId = bookId;
        this.name = name;
        this.author = author;
        this.cover = cover;
    }
}
