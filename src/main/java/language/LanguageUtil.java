package language;

import com.torbedor.iReader.app.APP;

import java.util.Locale;

/**
 * Language tags in the form "language-COUNTRY" (e.g. "th-TH", "in-ID"): of the device, and of
 * the language the app shows (which the user may have changed in settings).
 */
public class LanguageUtil {

    public static String getLanguageTag() {
        return tag(Locale.getDefault());
    }

    public static String getAPPLanguage() {
        return tag(APP.getResources().getConfiguration().getLocales().get(0));
    }

    private static String tag(Locale locale) {
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
