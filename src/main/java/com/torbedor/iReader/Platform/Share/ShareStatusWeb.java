package com.torbedor.iReader.Platform.Share;

import android.webkit.WebView;

/**
 * Share outcome for a share a web page asked for: besides the default handling, the page's
 * JavaScript function shareStatus(status) is called with the outcome code.
 */
public class ShareStatusWeb extends ShareStatus {

    public static final String JS_CALLBACK = "shareStatus";

    private final WebView webView;

    public ShareStatusWeb(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShareStatus(MessageReq req, int status, String message) {
        super.onShareStatus(req, status, message);
        if (webView != null) {
            webView.post(() -> webView.loadUrl("javascript:" + JS_CALLBACK + "(" + status + ")"));
        }
    }
}
