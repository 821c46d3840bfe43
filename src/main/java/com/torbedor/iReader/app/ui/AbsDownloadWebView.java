package com.torbedor.iReader.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view whose page offers book downloads. The page's script bridge (JavascriptAction)
 * calls notifyDownloadStatus when a download's state changed, so the page can show it.
 */
public abstract class AbsDownloadWebView extends WebView {

    public AbsDownloadWebView(Context context) {
        super(context);
    }

    public AbsDownloadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDownloadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void notifyDownloadStatus(boolean changed);
}
