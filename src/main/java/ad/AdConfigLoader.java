package ad;

import com.torbedor.iReader.app.IreaderApplication;

/**
 * Loads the ad configuration before ads are set up. This build has no ad network, so there is
 * no placement to fetch: loading only marks the configuration as ready.
 */
public class AdConfigLoader {

    public static void load() {
        IreaderApplication.adConfigLoaded = true;
    }
}
