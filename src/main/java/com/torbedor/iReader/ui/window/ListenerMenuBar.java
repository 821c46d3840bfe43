package com.torbedor.iReader.ui.window;

/** A tap on an icon of a menu bar: the window id, the icon's id and where to place a popup. */
public interface ListenerMenuBar {
    void onMenuBar(int windowId, int iconId, int x, int y);
}
