/*
 * Supplies a JSONObject for an int, optionally with an id.
 */
package app.orientation;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonProvider {

    JSONObject getJson(int value) throws JSONException;

    JSONObject getJson(int id, int value) throws JSONException;

}
