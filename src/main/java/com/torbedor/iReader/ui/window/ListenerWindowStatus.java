package com.torbedor.iReader.ui.window;

/** Told when a window opens and closes, with its id. */
public interface ListenerWindowStatus {
    void onOpened(int id);

    void onClosed(int id);
}
