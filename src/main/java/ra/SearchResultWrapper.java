package ra;

/**
 * One row of the result list. type 0 is a book (data is a SearchBookItem), 1 a link that opens
 * url, 2 a row of labels (data.tags).
 */
public class SearchResultWrapper {
    public static final int TYPE_BOOK = 0;
    public static final int TYPE_LINK = 1;
    public static final int TYPE_LABELS = 2;

    public int type;
    public String url;
    public SearchResultData2 data;

    public SearchResultWrapper(int type, String url, SearchResultData2 data) {
        this.type = type;
        this.url = url;
        this.data = data;
    }
}
