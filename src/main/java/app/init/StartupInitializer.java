package app.init;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

/**
 * The first step of app init, also run on its own when an event must be reported before the app
 * init has run: it sets APP's context and opens the preference stores that Device and Account
 * read. It runs once per process.
 */
public class StartupInitializer {

    private static boolean done;

    public static synchronized void init() {
        if (done) {
            return;
        }
        if (APP.getContext() == null) {
            APP.setAppContext(IreaderApplication.getInstance());
        }
        SPHelper.getInstance().init();
        SPHelperTemp.getInstance().init();
        done = true;
    }
}
