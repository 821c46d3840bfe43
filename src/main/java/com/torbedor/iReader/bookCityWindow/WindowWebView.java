package com.torbedor.iReader.bookCityWindow;

import android.content.Context;
import android.util.AttributeSet;

import com.torbedor.iReader.online.ui.CustomWebView;

import app.webview.WebViewEventListener;

/**
 * The web view of a {@link CommonWindow}: the app's web view (script bridge, app links) whose
 * page events go both to the window and to the listener the page's host sets with
 * {@link #setmIWbViewProgListener}.
 */
public class WindowWebView extends CustomWebView {

    /** The host's listener for the page's events (progress, title, finished, errors). */
    public WebViewEventListener mIWbViewProgListener;
    /** The window's own listener. */
    public WebViewEventListener windowListener;

    public WindowWebView(Context context) {
        super(context);
        init();
    }

    public WindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindowWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        super.setWebViewEventListener((view, eventType, object) -> {
            if (windowListener != null) {
                windowListener.onWebViewEvent(view, eventType, object);
            }
            if (mIWbViewProgListener != null) {
                mIWbViewProgListener.onWebViewEvent(view, eventType, object);
            }
        });
    }

    public void setmIWbViewProgListener(WebViewEventListener listener) {
        this.mIWbViewProgListener = listener;
    }

    /**
     * Same as {@link #setmIWbViewProgListener}: the window keeps its own listener.
     */
    @Override
    public void setWebViewEventListener(WebViewEventListener listener) {
        this.mIWbViewProgListener = listener;
    }

    void setWindowListener(WebViewEventListener listener) {
        this.windowListener = listener;
    }
}
