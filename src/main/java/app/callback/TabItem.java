package app.callback;

/**
 * One bottom tab of the home screen: its title and icon, the fragment class it shows and the tag
 * its clicks are reported under.
 */
public class TabItem {

    public final int titleRes;
    public final int iconRes;
    public final Class fragmentClass;
    public final String tag;

    public TabItem(int titleRes, int iconRes, Class fragmentClass, String tag) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }
}
