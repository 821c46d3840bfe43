package com.torbedor.iReader.ui.window;

/** Brightness panel and night toggle events. */
public interface ListenerBright {
    void onChangeBright(float bright);

    void onSwitchNight(boolean night);

    void onSwitchSys(boolean sys);
}
