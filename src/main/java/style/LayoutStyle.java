package style;

import android.content.res.Resources;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;

/** Page margins of a layout in inches, as the spacing window shows them. */
public class LayoutStyle {

    public static final float LEFT_MARGIN_MAX = 1.0f;
    public static final float TOP_MARGIN_MAX = 1.0f;

    public final float leftMargin;
    public final float topMargin;

    private LayoutStyle(float leftMargin, float topMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    /**
     * The margins of the layout key: the reader's own ("theme_user") and the layout in use are
     * read from the settings, others from their defaults. orientation is 0 for portrait.
     */
    public static LayoutStyle load(String key, int orientation) {
        Config_Read read = ConfigMgr.getInstance().getReadConfig();
        Config_Read.Layout layout = "theme_user".equals(key) || key.equals(read.mUseLayout)
                ? read.mRead_Layout : Config_Read.layoutOf(key);
        float xdpi = Resources.getSystem().getDisplayMetrics().xdpi;
        float ydpi = Resources.getSystem().getDisplayMetrics().ydpi;
        return new LayoutStyle(layout.marginLeft / xdpi, layout.marginTop / ydpi);
    }
}
