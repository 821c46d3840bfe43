package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's display language. The user either follows the system ("system") or picks one of
 * the offered languages, whose code is kept in the preferences. Codes are lower-case language
 * tags such as "en-us" or "th-th"; locales are language tags such as "en-US".
 */
public class LocaleUtil {

    public static final String SYSTEM = "system";

    private static final String KEY_LANGUAGE = "app_language";

    /** The languages the picker offers, by the name it shows, with their codes. */
    private static final Map<String, String> NAME_TO_CODE = new LinkedHashMap<>();

    static {
        NAME_TO_CODE.put("English", "en-us");
        NAME_TO_CODE.put("\u0E44\u0E17\u0E22", "th-th");
    }

    /** The code for a picker name; "system" stays "system"; an unknown name gives its lower case. */
    public static String toLanguageCode(String name) {
        if (name == null || SYSTEM.equals(name)) {
            return SYSTEM;
        }
        String code = NAME_TO_CODE.get(name);
        return code != null ? code : name.toLowerCase(Locale.US);
    }

    /** Stores the chosen code ("system" to follow the system) and applies it to the app. */
    public static void setLanguage(String code) {
        SPHelper.getInstance().setString(KEY_LANGUAGE, code == null ? SYSTEM : code);
        update(APP.getAppContext(), false);
    }

    /** The code in effect: the chosen one, or the system's when following the system. */
    public static String getLanguage() {
        return toTag(getEffectiveLocale()).toLowerCase(Locale.US);
    }

    /** The locale in effect as a language tag, e.g. "en-US". */
    public static String getLocale() {
        return toTag(getEffectiveLocale());
    }

    public static String getCurrentLocale() {
        return getLocale();
    }

    /** The name the settings show: the picked language's name, or "follow system". */
    public static String getCurrentLanguageName() {
        String stored = getStoredCode();
        if (stored != null) {
            for (Map.Entry<String, String> entry : NAME_TO_CODE.entrySet()) {
                if (entry.getValue().equals(stored)) {
                    return entry.getKey();
                }
            }
        }
        return APP.getString(R.string.language_from_system);
    }

    /**
     * Applies the locale in effect to the context's resources; with alsoApp the application's
     * resources get it too.
     */
    @SuppressWarnings("deprecation")
    public static void update(Context context, boolean alsoApp) {
        Locale locale = getEffectiveLocale();
        if (context != null) {
            apply(context.getResources(), locale);
        }
        if (alsoApp) {
            apply(APP.getAppContext().getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static String getStoredCode() {
        String stored = SPHelper.getInstance().getString(KEY_LANGUAGE, SYSTEM);
        return stored == null || stored.length() == 0 || SYSTEM.equals(stored) ? null : stored;
    }

    private static Locale getEffectiveLocale() {
        String stored = getStoredCode();
        if (stored != null) {
            return Locale.forLanguageTag(stored);
        }
        LocaleList system = Resources.getSystem().getConfiguration().getLocales();
        return system.isEmpty() ? Locale.getDefault() : system.get(0);
    }

    private static String toTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return country.length() == 0 ? language : language + "-" + country;
    }
}
