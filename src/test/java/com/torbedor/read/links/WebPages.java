package com.torbedor.read.links;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.CustomWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** In-app web pages as the link tests use them. */
final class WebPages {

    private WebPages() {
    }

    /** The in-app web page on url, as Online starts it. */
    static ActivityOnline open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOnline.class)
                .putExtra(Online.EXTRA_URL, url).putExtra(Online.EXTRA_NAVI_INDEX, -1).putExtra(Online.EXTRA_TITLE, "");
        return Robolectric.buildActivity(ActivityOnline.class, intent).setup().get();
    }

    /** The script bridge the page's scripts call (what the app put into the web view). */
    static JavascriptAction bridge(ActivityOnline page) {
        return (JavascriptAction) shadowOf(page.webView).getJavascriptInterface(CustomWebView.JS_BRIDGE);
    }
}
