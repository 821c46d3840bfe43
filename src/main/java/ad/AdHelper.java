package ad;

import android.app.Activity;
import android.os.Handler;

/**
 * Ad placements of the app (sign-in reward, full-screen ad asked for by web pages). This build
 * links no ad network: a load or show request finds no ad for the placement, so
 * nothing is shown and no reward message is sent to the handler.
 */
public class AdHelper {

    public static final String SIGN_AD_POSITION = "sign";
    public static final String fullAdKey = "full_screen";

    public static void initAd(Activity activity) {
        // No ad network SDK to set up.
    }

    public static void loadAd(Handler handler, String placement) {
        // No ad network to ask: the placement stays unfilled.
    }

    public static void showAd(Handler handler, String placement) {
        // Nothing was loaded, so there is nothing to show.
    }
}
