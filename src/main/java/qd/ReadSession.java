package qd;

/** The reading session under way: a tag the reading screen sets when it opens (empty: none). */
public class ReadSession {

    private static final ReadSession instance = new ReadSession();

    private String mTag = "";

    public static ReadSession getInstance() {
        return instance;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
