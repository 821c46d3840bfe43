package com.torbedor.iReader.theme;

/**
 * The app's look: the colours the current theme gives to the app's colour resources.
 */
public interface ITheme {

    /** The colour (ARGB) this theme uses for the colour resource. */
    int loadColor(int colorRes);
}
