package be;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torbedor.iReader.Plug.IPlatform;

import sa.SearchEngine;

/**
 * What the search plugin asks about the host it runs in.
 */
public class PlatformUtil {

    /**
     * A host built as the comic edition has a package name that says so; the comic channel then
     * replaces the discover channel.
     */
    public static boolean isComicMode() {
        IPlatform platform = SearchEngine.getInstance().getPlatform();
        if (platform == null || platform.getAPPContext() == null) {
            return false;
        }
        String pkg = platform.getAPPContext().getPackageName();
        return pkg != null && (pkg.contains("comic") || pkg.contains("cartoon"));
    }

    /**
     * A new host has the cover call that reuses a drawable and refreshes a view.
     */
    public static boolean isNewPlatform() {
        IPlatform platform = SearchEngine.getInstance().getPlatform();
        if (platform == null) {
            return false;
        }
        try {
            platform.getClass().getMethod("getCoverDrawable", Context.class, int.class, String.class,
                    String.class, String.class, Drawable.class, View.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
