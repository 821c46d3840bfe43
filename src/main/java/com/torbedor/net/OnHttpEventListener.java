package com.torbedor.net;

import network.HttpEvent;

/**
 * Receives the events of one HttpEvent request. eventType 0 means the request failed (data is
 * the error reply text, or null when nothing came back), 5 means a text reply arrived (data is
 * the body as a String) and 7 means a file transfer finished. Events arrive on the request's
 * worker thread, not the main thread.
 */
public interface OnHttpEventListener {
    void onHttpEvent(HttpEvent event, int eventType, Object data);
}
