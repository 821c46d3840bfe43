/*
 * Carries page-source tracking text between screens. It can store a previous-page tag in a
 * navigation Bundle and append a track parameter to a URL. The prefix constants are tag stems for
 * store channel blocks, lists, categories and story pages, and callers build their tags from them.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

public class PrePageTracker {
    /**
     * Bundle key under which the previous-page tag is stored; receivers must read the same key.
     */
    public static final String KEY_PRE_PAGE_INFO = "PrePageInfo";
    public static final String PREFIX_CHANNEL_BANNER = "pp:channel_pt:banner_pi:";
    public static final String PREFIX_CHANNEL_MANY_BOOKS = "pp:channel_pt:manybooks_pi:";
    public static final String PREFIX_CHANNEL_MANY_BOOKS_DIACOUNT = "pp:channel_pt:manybooksdiacount_pi:";
    public static final String PREFIX_CHANNEL_ONE_BOOK = "pp:channel_pt:onebook_pi:";
    public static final String PREFIX_CHANNEL_ONE_BOOK_TEXT = "pp:channel_pt:onebooktext_pi:";
    public static final String PREFIX_CHANNEL_IMAGE_TEXT_LIST = "pp:channel_pt:imagetextlist_pi:";
    public static final String PREFIX_CHANNEL_IMAGE_TEXT = "pp:channel_pt:imagetext_pi:";
    public static final String PREFIX_CHANNEL_SUBJECT = "pp:channel_pt:subject_pi:";
    public static final String PREFIX_CHANNEL_PICTURE = "pp:channel_pt:picture_pi:";
    public static final String PREFIX_BOOK_LIST = "pp:booklist_pt:pt_pi:";
    public static final String PREFIX_CATEGORY_LIST = "pp:categorylist_pt:pt_pi:";
    public static final String PREFIX_CHAT_STORY = "pp:zaldavan_pt:pt_pi:";
    public static final String PREFIX_CATEGORY = "pp:category_pt:pt_pi:";

    /**
     * Writes nothing when the bundle is null or the info is null or empty, so any earlier value
     * under the key is kept.
     */
    public static void putPrePageInfo(Bundle bundle, String prePageInfo) {
        if (bundle != null && !TextUtils.isEmpty(prePageInfo)) {
            bundle.putString(KEY_PRE_PAGE_INFO, prePageInfo);
        }
    }

    /**
     * Returns the URL unchanged when either argument is null or empty, and logs only when it
     * changes something.
     */
    public static String appendTrackParam(String url, String trackParam) {
        if (!TextUtils.isEmpty(trackParam) && !TextUtils.isEmpty(url)) {
            // A '?' anywhere means a query already exists, so '&' is used; e.g. "a/b?x=1" with
            // "t1" gives "a/b?x=1&track=t1", while "a/b" gives "a/b?track=t1". The value is
            // appended as given.
            if (url.contains("?")) {
                url = url + "&track=" + trackParam;
            } else {
                url = url + "?track=" + trackParam;
            }
            LOG.I("PageTrackerUrl", url);
        }
        return url;
    }
}
