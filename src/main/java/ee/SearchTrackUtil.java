package ee;

/**
 * Tracking values for the search screens, derived from the entry point a search came from
 * ("suggest", "recommend", "userInput", "history", "hotWord"; anything else is unknown).
 */
public class SearchTrackUtil {

    private static final int NO_SOURCE = -1;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BOOK = 1;
    private static final int TYPE_AUTHOR = 2;
    private static final int TYPE_TAG = 3;
    private static final int TYPE_RECOMMEND = 4;

    /**
     * The entry point as a type code: suggest = TYPE_BOOK, recommend = TYPE_RECOMMEND,
     * userInput = TYPE_NORMAL, history = TYPE_AUTHOR, hotWord = TYPE_TAG, else NO_SOURCE.
     */
    public static int getFromType(String fromPage) {
        switch (fromPage == null ? "" : fromPage) {
            case "suggest":
                return TYPE_BOOK;
            case "recommend":
                return TYPE_RECOMMEND;
            case "userInput":
                return TYPE_NORMAL;
            case "history":
                return TYPE_AUTHOR;
            case "hotWord":
                return TYPE_TAG;
            default:
                return NO_SOURCE;
        }
    }

    /**
     * The entry point as the tracked word type: "1" suggest, "2" history, "3" hot word,
     * "0" typed by the user, "5" recommended, "4" unknown.
     */
    public static String getSearchWordType(String fromPage) {
        switch (getFromType(fromPage)) {
            case TYPE_BOOK:
                return "1";
            case TYPE_AUTHOR:
                return "2";
            case TYPE_TAG:
                return "3";
            case TYPE_NORMAL:
                return "0";
            case TYPE_RECOMMEND:
                return "5";
            default:
                return "4";
        }
    }

    /**
     * The pre-page tracking string a book opened from search carries to its detail page, in the
     * pp:&lt;page&gt;_pt:&lt;type&gt;_pi:&lt;info&gt; form, e.g. "pp:search_pt:history_pi:dragon".
     */
    public static String buildDetailSource(String fromPage, String keyword) {
        return "pp:search_pt:" + (fromPage == null ? "" : fromPage) + "_pi:" + (keyword == null ? "" : keyword);
    }
}
