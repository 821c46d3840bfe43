package style;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;

/** Line and paragraph gaps of a style, as fractions of the font size. */
public class ReadStyle {

    public static final float LINE_GAP_MAX = 2.0f;
    public static final float PARA_GAP_MAX = 3.0f;

    public final float lineGap;
    public final float paraGap;

    private ReadStyle(float lineGap, float paraGap) {
        this.lineGap = lineGap;
        this.paraGap = paraGap;
    }

    /** The reader's own ("theme_user") and the style in use come from the settings. */
    public static ReadStyle load(String key) {
        Config_Read read = ConfigMgr.getInstance().getReadConfig();
        Config_Read.Style style = "theme_user".equals(key) || key.equals(read.mUseStyle)
                ? read.mRead_Style : Config_Read.styleOf(key);
        return new ReadStyle(style.mLineSpace, style.mSectSpace);
    }
}
