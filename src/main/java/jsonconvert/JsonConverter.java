package jsonconvert;

import com.google.gson.Gson;

/**
 * Turns JSON text into model objects.
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
