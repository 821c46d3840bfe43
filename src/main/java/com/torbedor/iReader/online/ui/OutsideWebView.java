package com.torbedor.iReader.online.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view for pages from outside the app (dictionary look-ups, ads): JavaScript runs, but the
 * page gets no bridge into the app. Links stay in the view.
 */
public class OutsideWebView extends WebView {

    public OutsideWebView(Context context) {
        super(context);
        init();
    }

    public OutsideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
