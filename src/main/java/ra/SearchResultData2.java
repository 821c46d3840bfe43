package ra;

/**
 * Data of one result row. Rows that are not books (links, label rows) use it as it is.
 */
public class SearchResultData2 {
    public String title;
    public String description;
    public String[] tags;
}
