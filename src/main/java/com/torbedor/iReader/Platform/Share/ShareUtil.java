package com.torbedor.iReader.Platform.Share;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

import org.json.JSONObject;

/**
 * The share places (pos) and kinds (type) that shares are reported with, the default caption of a
 * shared book picture, and the older web share commands.
 */
public final class ShareUtil {

    public static final String POS_EXP = "discover";
    public static final String POS_READING = "reading";
    public static final String POS_READING_MENU = "reading_menu";
    public static final String POS_WEB = "web";

    public static final String TYPE_EXP = "app";
    public static final String TYPE_NOTE = "note";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_LINK = "link";

    private ShareUtil() {
    }

    public static String getPosExp() {
        return POS_EXP;
    }

    public static String getTypeExp() {
        return TYPE_EXP;
    }

    public static String getPosReading() {
        return POS_READING;
    }

    public static String getPosReadingMenu() {
        return POS_READING_MENU;
    }

    public static String getTypeNote() {
        return TYPE_NOTE;
    }

    public static String getTypeImage() {
        return TYPE_IMAGE;
    }

    /** Caption of a shared book picture; %s is the book name. */
    public static String getDefault() {
        return APP.getString(R.string.share_book_default);
    }

    /**
     * The older "weiboshare"/"weixinshare" commands: {"Data": {"Title", "Content", "Url",
     * "ImageUrl"}}. Neither app can be reached directly, so the user picks where the link goes.
     */
    public static void parserOldShare(String actionName, JSONObject rootJson) {
        JSONObject data = rootJson == null ? null : rootJson.optJSONObject("Data");
        if (data == null) {
            return;
        }
        String title = data.optString("Title");
        String content = data.optString("Content", title);
        MessageReqLink req = new MessageReqLink(title, content, content, POS_WEB, TYPE_LINK,
                data.optString("Url"), data.optString("ImageUrl"));
        Share.getInstance().onShare(APP.getCurrActivity(), ShareEnum.NONE, req, new ShareStatus());
    }
}
