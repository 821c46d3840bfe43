package ra;

/**
 * A book row of the result list, with what the row shows.
 */
public class SearchBookItem extends SearchBookInfo {
    public String cover;
    public String bookType;
    public int readerCount;
    public boolean finished;
}
