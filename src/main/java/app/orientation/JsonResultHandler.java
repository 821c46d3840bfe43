/*
 * Receives a URL with its JSON and returns a boolean.
 */
package app.orientation;

import org.json.JSONObject;

public interface JsonResultHandler {
    boolean handle(String url, JSONObject json);
}
