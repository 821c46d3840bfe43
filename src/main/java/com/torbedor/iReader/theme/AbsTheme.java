package com.torbedor.iReader.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * A named theme over the app's resources; its version is the reader skin it was set up for.
 */
public abstract class AbsTheme implements ITheme {

    public final String name;
    public final Context context;
    public String version;

    protected AbsTheme(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    /** Records the reader skin the theme now serves. */
    public void initVersion(String version) {
        this.version = version;
    }

    @Override
    public int loadColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
