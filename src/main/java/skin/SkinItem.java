package skin;

/**
 * One entry of the reader's theme, style or layout lists: its key (what the config stores, e.g.
 * "theme_bg_default"), its name as shown, and the preview image, if any.
 */
public class SkinItem {

    public String key;
    public String name;
    public String imageUrl;
}
