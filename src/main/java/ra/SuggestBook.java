package ra;

/**
 * A book recommended under the results.
 */
public class SuggestBook {
    public int bookId;
    public String title;
    public String author;
    public String cover;
    public String bookType;
    public int readerCount;
}
