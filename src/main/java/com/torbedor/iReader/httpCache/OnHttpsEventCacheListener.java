package com.torbedor.iReader.httpCache;

/**
 * Receives the events of a request whose last answer may be kept on disk. isCache is true when
 * data comes from the stored copy rather than the network. eventType 0 means failure, 5 means
 * a reply arrived with data as a String.
 */
public interface OnHttpsEventCacheListener {
    void onHttpEvent(boolean isCache, int eventType, Object data);
}
