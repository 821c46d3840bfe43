package com.torbedor.iReader.tools;

import android.net.Uri;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.net.OnHttpEventListener;

import net.jalvovia.AppHttpClient;

import network.HttpEvent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Signed requests to the app's API. Every request carries the headers X-ZY-Sign (the hash of
 * the sorted parameters plus the timestamp), X-ZY-Client (the session parameters) and
 * X-ZY-Timestamp. Results come back as events: 0 = failed, 5 = done with the body as a String.
 */
public class RequestUtil {

    private static final int EVENT_DONE = 5;

    /** GET; with useCache a stored copy of the last answer is delivered first (isCache true). */
    public static void onGetData(boolean useCache, String url, OnHttpsEventCacheListener listener) {
        onGetData(false, useCache, url, listener);
    }

    /**
     * GET; with appendParams the account and device parameters are added to the URL first; with
     * useCache a stored copy of the last answer is delivered first (isCache true).
     */
    public static void onGetData(boolean appendParams, boolean useCache, String url, OnHttpsEventCacheListener listener) {
        final String requestUrl = appendParams ? URL.processAndAppendParams(url) : url;
        final String cachePath = getCachePath(requestUrl);
        if (useCache) {
            String cached = FILE.isExist(cachePath) ? Util.readJson(cachePath) : null;
            if (cached != null && listener != null) {
                listener.onHttpEvent(true, EVENT_DONE, cached);
            }
        }
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(requestUrl);
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            params.put(name, value == null ? "" : value);
        }
        AppHttpClient client = new AppHttpClient();
        client.setListener((event, what, obj) -> {
            if (what == EVENT_DONE && obj instanceof String) {
                FILE.writeFile(((String) obj).getBytes(StandardCharsets.UTF_8), cachePath);
            }
            if (listener != null) {
                listener.onHttpEvent(false, what, obj);
            }
        });
        client.getWithHeaders(requestUrl, signedHeaders(params));
    }

    /** Form POST of params. */
    public static void onPostData(String url, Map<String, String> params, OnHttpEventListener listener) {
        Map<String, String> form = params == null ? new HashMap<>() : params;
        AppHttpClient client = new AppHttpClient(listener);
        client.postWithExtraHeaders(url, form, signedHeaders(form));
    }

    /** Form POST of params; with appendParams the account and device parameters go into the URL. */
    public static void onPostData(boolean appendParams, String url, HashMap<String, String> params, OnHttpsEventCacheListener listener) {
        String requestUrl = appendParams ? URL.processAndAppendParams(url) : url;
        onPostData(requestUrl, params, (event, what, obj) -> {
            if (listener != null) {
                listener.onHttpEvent(false, what, obj);
            }
        });
    }

    /**
     * multipart/form-data POST: the params as fields, then the file as the part "file".
     * A file that cannot be read fails at once with event 0.
     */
    public static void onPostFile(String url, Map<String, String> params, String filePath, OnHttpEventListener listener) {
        Map<String, String> fields = params == null ? new HashMap<>() : params;
        byte[] body;
        try {
            body = HttpEvent.buildMultipart(fields, filePath);
        } catch (IOException e) {
            if (listener != null) {
                listener.onHttpEvent(null, 0, null);
            }
            return;
        }
        Map<String, String> headers = signedHeaders(fields);
        headers.put("Content-Type", "multipart/form-data; boundary=" + HttpEvent.BOUNDARY);
        AppHttpClient client = new AppHttpClient(listener);
        client.setHeaders(headers);
        client.postData(url, body);
    }

    private static Map<String, String> signedHeaders(Map<String, String> params) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> signed = new HashMap<>(params);
        signed.put("timestamp", timestamp);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-ZY-Sign", Security.hash(Util.getSortedParamStr(signed)));
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        return headers;
    }

    private static String getCachePath(String url) {
        return PATH.getCacheDir() + "request/" + MD5.getMD5(url);
    }
}
