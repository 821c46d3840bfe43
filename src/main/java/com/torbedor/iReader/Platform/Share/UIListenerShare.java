package com.torbedor.iReader.Platform.Share;

/**
 * Told which share target the user picked in the share menu.
 */
public interface UIListenerShare {
    void onUIShare(ShareEnum target);
}
