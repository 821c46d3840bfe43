package skin;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;

/**
 * The look of a reading theme: background colour or image, and the text colour. normalColor is
 * the text colour at 40% opacity (a faint ring around an unselected preview), selectedColor the
 * solid text colour.
 */
public class SkinSpec {

    public int color;
    public String imageKey;
    public boolean useImageKey;
    public int normalColor;
    public int selectedColor;

    /**
     * The spec of the theme with this key: the reader's own colours for "theme_user", the
     * current theme's for its key, and the default theme's for any other key.
     */
    public static SkinSpec parse(String key) {
        Config_Read read = ConfigMgr.getInstance().getReadConfig();
        Config_Read.Theme theme;
        if (key != null && key.equals(read.mUserTheme.key)) {
            theme = read.mUserTheme;
        } else if (key != null && key.equals(read.mRead_Theme.key)) {
            theme = read.mRead_Theme;
        } else {
            theme = new Config_Read().mRead_Theme;
        }
        return of(theme);
    }

    static SkinSpec of(Config_Read.Theme theme) {
        SkinSpec spec = new SkinSpec();
        spec.color = theme.bgColor;
        spec.imageKey = theme.bgImage == null ? "" : theme.bgImage;
        spec.useImageKey = spec.imageKey.length() > 0;
        spec.selectedColor = theme.fontColor;
        spec.normalColor = (theme.fontColor & 0x00FFFFFF) | 0x66000000;
        return spec;
    }
}
