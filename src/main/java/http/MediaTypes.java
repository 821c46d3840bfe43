package http;

import okhttp3.MediaType;

/**
 * Content types for request bodies.
 */
public class MediaTypes {

    /** The media type named by text such as "image/jpeg"; null when the text is not one. */
    public static MediaType parse(String type) {
        return MediaType.parse(type);
    }
}
