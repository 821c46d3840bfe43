/*
 * Names the store channels that the search home offers as shortcuts, each as a fixed lowercase
 * text id with a static getter that returns that same constant.
 */
package sa;

/**
 * Ids of the store channels the search home offers as shortcuts.
 */
public class SearchChannels {
    /**
     * Callers may read a constant or call its getter; both give the same text, since each getter
     * returns its constant unchanged.
     */
    public static final String CHANNEL_MONTHLY = "monthly";
    public static final String CHANNEL_MAGAZINE = "magazine";
    public static final String CHANNEL_DISCOVER = "discover";
    public static final String CHANNEL_COMIC = "comic";
    public static final String CHANNEL_BOOK_LIST = "book_list";
    public static final String CHANNEL_COMPLETED = "completed";
    public static final String CHANNEL_SERIAL = "serial";
    public static final String CHANNEL_PUBLISHED = "published";
    public static final String CHANNEL_FREE = "free";

    /**
     * Getters add no logic, so changing a channel id means changing only its constant.
     */
    public static String getMonthlyChannel() {
        return CHANNEL_MONTHLY;
    }

    public static String getMagazineChannel() {
        return CHANNEL_MAGAZINE;
    }

    public static String getDiscoverChannel() {
        return CHANNEL_DISCOVER;
    }

    public static String getComicChannel() {
        return CHANNEL_COMIC;
    }

    public static String getBookListChannel() {
        return CHANNEL_BOOK_LIST;
    }

    public static String getCompletedChannel() {
        return CHANNEL_COMPLETED;
    }

    public static String getSerialChannel() {
        return CHANNEL_SERIAL;
    }

    public static String getPublishedChannel() {
        return CHANNEL_PUBLISHED;
    }

    public static String getFreeChannel() {
        return CHANNEL_FREE;
    }
}
