package app.ad;

/**
 * Process-wide ad setup, done during app init. This build links no ad network, so there is
 * nothing to start.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // No ad network SDK to initialise.
    }
}
