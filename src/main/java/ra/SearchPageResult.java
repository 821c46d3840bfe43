package ra;

/**
 * One part of a search page answer. type 0 carries the result rows (SearchResultWrapper[]), type 5
 * the suggested books (SuggestBook[]) and type 6 the hot words (a JSON array text).
 */
public class SearchPageResult<T> {
    public static final int TYPE_RESULT = 0;
    public static final int TYPE_SUGGEST_BOOK = 5;
    public static final int TYPE_HOT_WORD = 6;

    public int type;
    public int page;
    public int totalPage;
    public T data;

    public SearchPageResult(int type, int page, int totalPage, T data) {
        this.type = type;
        this.page = page;
        this.totalPage = totalPage;
        this.data = data;
    }
}
