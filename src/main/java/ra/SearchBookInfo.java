package ra;

/**
 * A book found by a search.
 */
public class SearchBookInfo extends SearchResultData2 {
    public int id;
    public String name;
    public String author;
}
