package skin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.RenderConfig;

/**
 * Gives the reader's panels and the page the colours of the current reading theme.
 */
public class SkinHelper {

    /** The current reading theme. */
    public static SkinSpec getSkin() {
        return SkinSpec.of(ConfigMgr.getInstance().getReadConfig().mRead_Theme);
    }

    public static SkinSpec getCurrentSkin() {
        return getSkin();
    }

    public static SkinSpec getCurrentStyle() {
        return getSkin();
    }

    /** Background of the view: the theme's image when it has one that loads, else its colour. */
    public static void applySkin(View view, SkinSpec skin) {
        if (view == null || skin == null) {
            return;
        }
        Bitmap image = skin.useImageKey ? VolleyLoader.getInstance().get(APP.getAppContext(), skin.imageKey) : null;
        if (image != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), image));
        } else {
            view.setBackgroundColor(skin.color);
        }
    }

    /** Background colour of a panel. */
    public static void applyStyle(View view, SkinSpec style) {
        if (view != null && style != null) {
            view.setBackgroundColor(style.color);
        }
    }

    /** Text colour of a label. */
    public static void applyTextStyle(TextView view, SkinSpec style) {
        if (view != null && style != null) {
            view.setTextColor(style.selectedColor);
        }
    }

    /** Tells the engine the page background (the image tiled as the config says) and text colour. */
    public static void applySkin(core engine, RenderConfig config, SkinSpec skin) {
        if (engine == null || skin == null) {
            return;
        }
        engine.setConfigBg(skin.color, skin.useImageKey ? skin.imageKey : "", config != null && config.getBgMode());
        engine.setConfigFontColor(skin.selectedColor);
    }
}
