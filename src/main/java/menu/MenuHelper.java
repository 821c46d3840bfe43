/*
 * Tints a menu's background for the current night-mode setting, shading or clearing it on each
 * call, so apply must run again after the mode changes.
 */
package menu;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torbedor.iReader.read.Config.ConfigMgr;

/** Gives a bottom menu the look of the current mode: darkened in night mode. */
public class MenuHelper {

    /**
     * ARGB black with partial alpha; SRC_ATOP darkens only the background's drawn pixels.
     */
    private static final int NIGHT_SHADE = 0x99000000;

    private static MenuHelper sInstance;

    public static synchronized MenuHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MenuHelper();
        }
        return sInstance;
    }

    public void apply(View menu) {
        Drawable background = menu.getBackground();
        if (background == null) {
            return;
        }
        if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            background.setColorFilter(NIGHT_SHADE, PorterDuff.Mode.SRC_ATOP);
        } else {
            background.clearColorFilter();
        }
    }
}
