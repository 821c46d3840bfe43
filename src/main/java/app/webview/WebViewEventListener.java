/*
 * Callback for CustomWebView events, identified by integer codes EVENT_0 to EVENT_8, with an
 * untyped payload object.
 */
package app.webview;

import com.torbedor.iReader.online.ui.CustomWebView;

public interface WebViewEventListener {
    int EVENT_0 = 0;
    int EVENT_1 = 1;
    int EVENT_2 = 2;
    int EVENT_3 = 3;
    int EVENT_4 = 4;
    int EVENT_5 = 5;
    int EVENT_6 = 6;
    int EVENT_7 = 7;
    int EVENT_8 = 8;

    void onWebViewEvent(CustomWebView view, int eventType, Object object);
}
