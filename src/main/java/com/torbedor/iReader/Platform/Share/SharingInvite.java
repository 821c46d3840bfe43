package com.torbedor.iReader.Platform.Share;

/**
 * Builds invite links that open the app at an action: "bookapp://oversea?param=<json>&endkey",
 * read back by InviteHelper.openDeepLink.
 */
public final class SharingInvite {

    public static final String LINK_PREFIX = "bookapp://oversea?param=";
    public static final String LINK_END = "&endkey";

    private SharingInvite() {
    }

    /** actionJson is an action object such as {"Action":"bdetail","bid":12}. */
    public static String getDeepLink(String actionJson) {
        return LINK_PREFIX + actionJson + LINK_END;
    }
}
