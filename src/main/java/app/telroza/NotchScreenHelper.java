/*
 * Checks the first time whether the device reports a vendor-specific screen cutout feature and
 * caches PRESENT or ABSENT in featureState; later calls only read it.
 */
package app.telroza;

import com.torbedor.iReader.app.APP;

public class NotchScreenHelper {

    public static final int FEATURE_UNKNOWN = 0;

    public static final int FEATURE_ABSENT = 1;

    public static final int FEATURE_PRESENT = 2;

    public static int featureState;

    public static boolean hasNotch() {
        if (featureState == FEATURE_UNKNOWN) {
            featureState = APP.getAppContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism") ? FEATURE_PRESENT : FEATURE_ABSENT;
        }
        return featureState == FEATURE_PRESENT;
    }

}
