package com.torbedor.iReader.core.drm;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import drm.DrmCallback;
import drm.DrmTokenCallback;
import net.jalvovia.AppHttpClient;

/**
 * Talks to the DRM server: the server time (request, URL_DRM_TIMESTAMP, answered as
 * {"code":0,"body":{"timestamp":"<seconds>"}}) and the token of a book (requestToken,
 * URL_DRM_EBK, signed POST of book_id, force and timestamp, answered as
 * {"code":0,"body":{"token":"<Base64>"}} or an error code with "msg").
 */
public class DRMHelper {

    private static final int EVENT_ERROR = 0;
    private static final int EVENT_RESPONSE = 5;
    /** Code reported when the network fails or the answer cannot be read. */
    public static final int ERROR_NETWORK = 6;

    private DrmCallback mCallback;
    private DrmTokenCallback mTokenCallback;

    public void setCallback(DrmCallback callback) {
        mCallback = callback;
    }

    public void setCallback(DrmTokenCallback callback) {
        mTokenCallback = callback;
    }

    /** Asks the server time; the engine needs it to tell whether tokens have expired. */
    public void request() {
        AppHttpClient client = new AppHttpClient((event, action, data) -> {
            if (action != EVENT_RESPONSE || data == null || mCallback == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) data);
                if (json.optInt("code", -1) != 0) {
                    return;
                }
                String timestamp = json.getJSONObject("body").getString("timestamp");
                mCallback.onSetMemTime(timestamp);
                mCallback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        client.get(URL.URL_DRM_TIMESTAMP);
    }

    /** Asks a new token for the book; force asks even when the server holds a valid one. */
    public void requestToken(int bookId, boolean force) {
        AppHttpClient client = new AppHttpClient((event, action, data) -> {
            if (mTokenCallback == null) {
                return;
            }
            if (action == EVENT_ERROR) {
                mTokenCallback.onFail(ERROR_NETWORK, "");
                return;
            }
            if (action != EVENT_RESPONSE) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) data);
                int code = json.optInt("code", -1);
                if (code == 0) {
                    mTokenCallback.onSuccess(json.getJSONObject("body").getString("token"));
                } else {
                    mTokenCallback.onFail(code, json.optString("msg"));
                }
            } catch (Exception e) {
                mTokenCallback.onFail(ERROR_NETWORK, "");
            }
        });
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookId));
        params.put("force", force ? "1" : "0");
        params.put("timestamp", timestamp);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-ZY-Sign", Security.hash(Util.getSortedParamStr(params)));
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        client.postWithExtraHeaders(URL.URL_DRM_EBK, params, headers);
    }
}
