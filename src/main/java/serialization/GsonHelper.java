package serialization;

import com.google.gson.GsonBuilder;

/**
 * The app's Gson set-up.
 */
public class GsonHelper {

    /** A builder that keeps null fields and leaves HTML characters as they are. */
    public GsonBuilder configure() {
        return new GsonBuilder().serializeNulls().disableHtmlEscaping();
    }
}
