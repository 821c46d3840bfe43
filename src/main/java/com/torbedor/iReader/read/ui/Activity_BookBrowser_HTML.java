package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torbedor.iReader.app.ui.ActivityBase;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The reader for HTML (and text shown as a web page) files: the file named by the "FilePath" extra
 * in a web view. Page bookmarks are scroll positions kept per file; the menu key sets or clears the
 * bookmark of the page on screen.
 */
public class Activity_BookBrowser_HTML extends ActivityBase {

    private static final String PREFS = "html_bookmarks";

    private WebView mWebView;
    private String mPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra("FilePath");
        mWebView = new WebView(this);
        setContentView(mWebView);
        if (mPath != null) {
            mWebView.loadUrl(Uri.fromFile(new File(mPath)).toString());
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> marks() {
        return new HashSet<>(prefs().getStringSet(mPath, new HashSet<String>()));
    }

    /** The bookmark lying on the page on screen, or -1. */
    private int markOnPage() {
        int top = mWebView.getScrollY();
        int bottom = top + mWebView.getHeight();
        for (String mark : marks()) {
            int y = Integer.parseInt(mark);
            if (y >= top && y < bottom) {
                return y;
            }
        }
        return -1;
    }

    /** True when a bookmark lies on the page on screen. */
    public boolean hasPageBookMark() {
        return mPath != null && markOnPage() >= 0;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mPath != null) {
            Set<String> marks = marks();
            int mark = markOnPage();
            if (mark >= 0) {
                marks.remove(String.valueOf(mark));
            } else {
                marks.add(String.valueOf(mWebView.getScrollY()));
            }
            prefs().edit().putStringSet(mPath, marks).apply();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
