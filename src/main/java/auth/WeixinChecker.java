package auth;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Checks that the Weixin app is there and new enough for an authorisation request.
 */
public final class WeixinChecker {

    /** The first Weixin API level that accepts SendAuth requests from other apps. */
    public static final int MIN_AUTH_API = 0x21020001;

    private WeixinChecker() {
    }

    public static boolean isInstalled(Context context, IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }

    public static boolean isSupported(Context context, IWXAPI api) {
        return api != null && api.getWXAppSupportAPI() >= MIN_AUTH_API;
    }
}
