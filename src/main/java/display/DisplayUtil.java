package display;

import android.content.res.Resources;

/**
 * Unit conversions with the display density.
 */
public class DisplayUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
