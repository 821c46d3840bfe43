package com.torbedor.iReader.online.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.AbsDownloadWebView;
import com.torbedor.iReader.online.JavascriptAction;

import app.backup.DeepLinkHandler;
import app.webview.WebViewEventListener;

/**
 * The app's web view for its own pages: JavaScript on, the app's script bridge (JavascriptAction)
 * under the name JS_BRIDGE, "native:" links routed to the app's screens. A page can choose how
 * its links open (setUrlLoadType) and what Back does (setUrlBackButtonAction). Page events go to
 * the WebViewEventListener: EVENT_0 page started (url), EVENT_1 progress (Integer 0-100),
 * EVENT_2 page finished (url), EVENT_3 title (String), EVENT_4 load error (Integer code),
 * EVENT_5 download status (Boolean).
 */
public class CustomWebView extends AbsDownloadWebView {

    public static final String JS_BRIDGE = "AppBridge";

    /** Links to the page's own host and the app's own hosts open in this view, others outside. */
    public static final int LOAD_IN_PLACE = 0;
    /** Links open a new in-app web page. */
    public static final int LOAD_NEW_PAGE = 1;
    /** Links open in the device's browser. */
    public static final int LOAD_EXTERNAL = 2;

    /** Back goes back in the page history, then closes the page. */
    public static final int BACK_HISTORY = 0;
    /** Back closes the page at once. */
    public static final int BACK_CLOSE = 1;

    public int urlLoadType = LOAD_IN_PLACE;
    public int urlBackButtonAction = BACK_HISTORY;
    public WebViewEventListener eventListener;
    public final JavascriptAction javascriptAction;

    public CustomWebView(Context context) {
        super(context);
        javascriptAction = new JavascriptAction(this);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        javascriptAction = new JavascriptAction(this);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        addJavascriptInterface(javascriptAction, JS_BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString(), request.isForMainFrame());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                fireEvent(WebViewEventListener.EVENT_0, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                fireEvent(WebViewEventListener.EVENT_2, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    fireEvent(WebViewEventListener.EVENT_4, error.getErrorCode());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                fireEvent(WebViewEventListener.EVENT_1, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                fireEvent(WebViewEventListener.EVENT_3, title);
            }
        });
    }

    /** True when the link was taken care of here instead of being loaded by the view. */
    private boolean handleUrl(String url, boolean mainFrame) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (DeepLinkHandler.SCHEME_NATIVE.equals(scheme)) {
            DeepLinkHandler.routeDeepLink(url, "web", true);
            return true;
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            openExternal(uri);
            return true;
        }
        if (!mainFrame) {
            return false;
        }
        switch (urlLoadType) {
            case LOAD_NEW_PAGE:
                if (getContext() instanceof Activity) {
                    Online.startOnlineURL((Activity) getContext(), url, -1, "");
                } else {
                    Online.startOnlineURL(url, -1, "");
                }
                return true;
            case LOAD_EXTERNAL:
                openExternal(uri);
                return true;
            default:
                if (!isTrustedHost(uri)) {
                    openExternal(uri);
                    return true;
                }
                return false;
        }
    }

    /** The page's own host and the app's own hosts load in place; other sites open outside. */
    private boolean isTrustedHost(Uri uri) {
        String current = getUrl();
        String host = uri.getHost();
        return URL.isOwnHost(uri.toString()) || host != null && current != null
                && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    private void openExternal(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fireEvent(int type, Object data) {
        if (eventListener != null) {
            eventListener.onWebViewEvent(this, type, data);
        }
    }

    public void setWebViewEventListener(WebViewEventListener listener) {
        this.eventListener = listener;
    }

    public void setUrlLoadType(int type) {
        this.urlLoadType = type;
    }

    public void setUrlBackButtonAction(int action) {
        this.urlBackButtonAction = action;
    }

    /** True when Back was used up inside the page (it went one step back in its history). */
    public boolean goBackInPage() {
        if (urlBackButtonAction == BACK_HISTORY && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Tells the page that a book download changed, through its onDownloadStatus(changed) function. */
    @Override
    public void notifyDownloadStatus(boolean changed) {
        post(() -> {
            evaluateJavascript("javascript:onDownloadStatus(" + changed + ")", null);
            fireEvent(WebViewEventListener.EVENT_5, changed);
        });
    }
}
