/*
 * Calls the test server over plain HTTP so tests can seed and read back its state without going
 * through the app. `call` builds a form from an optional session and key-value pairs, posts it and
 * parses the JSON envelope. `body` and `session` build on `call`: `body` requires a zero code, and
 * `session` takes the token from a device login.
 */
package com.torbedor.read.comments;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Plain calls to the stand-in server, to set up and read back its state in tests. */
public final class Api {

    /**
     * Static helpers only, so there are no instances.
     */
    private Api() {
    }

    /** A device login of another device; its session. */
    public static String session(StubServer server, String device) {
        // Logs in as the given device id and returns the `token` inside the envelope's `body`.
        return call(server, "/user/login/auto", null, "device_id", device).getAsJsonObject("body").get("token").getAsString();
    }

    /** GET (no form) or POST (form) path with the session; the whole envelope. */
    public static JsonObject call(StubServer server, String path, String sid, String... form) {
        try {
            // The session comes first as `sid`. A separator is added only after something is
            // already in the string.
            StringBuilder q = new StringBuilder(sid == null ? "" : "sid=" + sid);
            // Takes keys and values in pairs, and a trailing key without a value is dropped. For
            // example, `("a","1","b","x y")` gives `a=1&b=x+y`.
            for (int i = 0; i + 1 < form.length; i += 2) {
                q.append(q.length() == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // The whole form, session included, is sent URL-encoded in the request body.
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(q.toString().getBytes(StandardCharsets.UTF_8));
            }
            // `HttpURLConnection` throws here on an HTTP error status, and that ends up as the
            // `AssertionError` below.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any network or parse failure fails the calling test.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns only the envelope's `body`. A non-zero `code` fails the test with the path and the
     * full envelope.
     */
    public static JsonObject body(StubServer server, String path, String sid, String... form) {
        JsonObject env = call(server, path, sid, form);
        if (env.get("code").getAsInt() != 0) {
            throw new AssertionError(path + ": " + env);
        }
        return env.getAsJsonObject("body");
    }
}
