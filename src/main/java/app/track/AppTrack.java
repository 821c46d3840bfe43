package app.track;

import android.content.Intent;

import com.torbedor.read.kt.statistic.model.BaseReadModels;
import com.torbedor.read.kt.statistic.model.FromPageParam;

/**
 * Fills the reader's enter/leave page events: the book type from the book id, and the source
 * page that the intent opening the reader carries.
 */
public final class AppTrack {

    public static final AppTrack INSTANCE = new AppTrack();

    /** Intent extra holding the {@link FromPageParam} of the page that opened the reader. */
    public static final String EXTRA_FROM_PAGE = "FROM_PAGE_INFO";

    public static final String TYPE_ONLINE = "online";
    public static final String TYPE_LOCAL = "local";

    private AppTrack() {
    }

    /** Store books have a positive id; everything else is a local file. */
    public String getRootTypeById(String bookId) {
        try {
            return Integer.parseInt(bookId) > 0 ? TYPE_ONLINE : TYPE_LOCAL;
        } catch (NumberFormatException e) {
            return TYPE_LOCAL;
        }
    }

    public void putLeaveReadParams(BaseReadModels model, Intent intent) {
        if (model == null || intent == null) {
            return;
        }
        Object extra = intent.getSerializableExtra(EXTRA_FROM_PAGE);
        if (extra instanceof FromPageParam) {
            FromPageParam from = (FromPageParam) extra;
            model.setFromParam(nonNull(from.getFromPage()), nonNull(from.getFromPageType()),
                    nonNull(from.getFromPageKey()));
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
