// Stand-in for the app's servers (every *.example host the app names): a small local HTTP server
// that answers the app's API paths from stubserver/data.json and its own state. Loopback only.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Requests are routed by path alone (the app rewrites every host to this
 * server), with query and form parameters merged. JSON answers use the app's envelope
 * {"code":0,"msg":"","body":...}; code 7 means "sign in first" (no or unknown session).
 * Each instance has its own state; handlers run one at a time.
 */
public final class StubServer {

    /** A route handler; it returns a Reply or throws ApiError for an error envelope. */
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** An error answered as {"code":code,"msg":msg}, with HTTP status 200 (or httpStatus). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final int httpStatus;

        ApiError(int code, String msg) {
            this(code, msg, 200);
        }

        ApiError(int code, String msg, int httpStatus) {
            super(msg);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    /** Error codes the app's parsers know. */
    static final int CODE_LOGIN = 7;
    static final int CODE_BAD_REQUEST = 1;
    static final int CODE_UNPAID = 3;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    final Data data;
    final State state;

    private StubServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.data = Data.load();
        this.state = new State(data);
        AccountApi.register(this);
        StoreApi.register(this);
        ReadApi.register(this);
        CommentStoryApi.register(this);
        ActivityApi.register(this);
        PayApi.register(this);
        MiscApi.register(this);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            StubServer server = new StubServer(http, executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code "sent" to a phone (country code + phone) or e-mail, or null. */
    public String sentCode(String phoneOrEmail) {
        synchronized (state) {
            State.Code c = state.codes.get(phoneOrEmail);
            return c == null ? null : c.code;
        }
    }

    /** The push token last registered for an account, "" when none (null for no such account). */
    public String pushToken(String userName) {
        synchronized (state) {
            State.User u = state.users.get(userName);
            return u == null ? null : u.pushToken;
        }
    }

    /** The contents of an account's feedback, oldest first, each followed by its replies' contents. */
    public java.util.List<String> feedback(String userName) {
        synchronized (state) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (State.Feedback f : state.feedback) {
                if (f.user.equals(userName)) {
                    out.add(f.content);
                    for (Map<String, Object> reply : f.replies) {
                        out.add(String.valueOf(reply.get("content")));
                    }
                }
            }
            return out;
        }
    }

    /** What the app reported so far (popup shows, error reports...), oldest first. */
    public java.util.List<String> reports() {
        synchronized (state) {
            return new java.util.ArrayList<>(state.reports);
        }
    }

    /** The reading statistics an account uploaded (each upload's data), in no order. */
    public java.util.List<String> readStats(String userName) {
        synchronized (state) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (String record : state.readStats.values()) {
                if (record.startsWith(userName + ":")) {
                    out.add(record.substring(userName.length() + 1));
                }
            }
            return out;
        }
    }

    /** The settings file an account backed up last, or null. */
    public byte[] settingsBackup(String userName) {
        synchronized (state) {
            State.StoredFile f = state.files.get("settings/" + userName);
            return f == null ? null : f.bytes.clone();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routing

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        // Prefix routes are registered with a trailing "*".
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(ex, this);
            String path = req.path.length() > 1 && req.path.endsWith("/") ? req.path.substring(0, req.path.length() - 1) : req.path;
            Handler h = find(path);
            if (h == null) {
                reply = Reply.error(404, "no such path: " + path, 404);
            } else {
                synchronized (state) {
                    reply = h.handle(req);
                }
            }
        } catch (ApiError e) {
            reply = Reply.error(e.code, e.getMessage(), e.httpStatus);
        } catch (Exception e) {
            reply = Reply.error(500, "server error: " + e, 500);
        }
        if (reply.headers != null) {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] bytes = reply.bytes;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    // ------------------------------------------------------------------ request

    /** One request: its parameters (query then form, form wins), headers, body and uploads. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> client = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
        StubServer server;

        static Req read(HttpExchange ex, StubServer server) throws IOException {
            Req r = new Req();
            r.server = server;
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            try {
                r.path = URLDecoder.decode(r.path, "UTF-8");
            } catch (IllegalArgumentException ignored) {
                // keep the raw path
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            String host = r.headers.get("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + server.port() : host);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            r.body = readAll(ex.getRequestBody());
            String rawType = r.headers.getOrDefault("Content-Type", "");
            String type = rawType.toLowerCase(Locale.ROOT);
            if (type.startsWith("multipart/form-data")) {
                Multipart.parse(r.body, rawType, r.params, r.files); // the boundary keeps its case
            } else if (r.body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded") || type.startsWith("text/plain"))) {
                String text = new String(r.body, StandardCharsets.UTF_8);
                if (!text.trim().startsWith("{") && text.contains("=")) {
                    parseForm(text, r.params);
                }
            }
            parseForm(r.headers.get("X-ZY-Client"), r.client);
            return r;
        }

        static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** A parameter, "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        /** A required parameter. */
        String need(String key) {
            String v = p(key);
            if (v.isEmpty()) {
                throw new ApiError(CODE_BAD_REQUEST, "missing parameter " + key);
            }
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The body parsed as JSON, or null. */
        JsonObject jsonBody() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * The session the request carries: X-ZY-Client's sid, else the sid, session_id or zysid
         * parameter; "" when none.
         */
        String session() {
            String sid = client.get("sid");
            if (sid == null || sid.isEmpty()) {
                for (String k : new String[]{"sid", "session_id", "zysid"}) {
                    if (has(k)) {
                        return p(k);
                    }
                }
                return "";
            }
            return sid;
        }

        /** The signed-in user, or null when the request carries no known session. */
        State.User userOrNull() {
            return server.state.userByToken(session());
        }

        /** The signed-in user; no or an unknown session answers code 7. */
        State.User user() {
            String sid = session();
            State.User u = server.state.userByToken(sid);
            if (u == null) {
                throw new ApiError(CODE_LOGIN, sid.isEmpty() ? "please sign in" : "session expired, please sign in again");
            }
            return u;
        }
    }

    // ------------------------------------------------------------------ reply

    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] bytes;
        Map<String, String> headers;

        static Reply ok(Object body) {
            JsonObject env = new JsonObject();
            env.addProperty("code", 0);
            env.addProperty("msg", "");
            env.add("body", J.v(body));
            return raw(env);
        }

        /** An envelope with extra top-level fields beside code, msg and body. */
        static Reply ok(Object body, Object... extra) {
            JsonObject env = new JsonObject();
            env.addProperty("code", 0);
            env.addProperty("msg", "");
            env.add("body", J.v(body));
            for (int i = 0; i + 1 < extra.length; i += 2) {
                env.add(String.valueOf(extra[i]), J.v(extra[i + 1]));
            }
            return raw(env);
        }

        static Reply error(int code, String msg, int status) {
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg == null ? "" : msg);
            Reply r = raw(env);
            r.status = status;
            return r;
        }

        static Reply raw(JsonElement json) {
            Reply r = new Reply();
            r.bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(byte[] bytes, String type) {
            Reply r = new Reply();
            r.bytes = bytes;
            r.contentType = type;
            return r;
        }

        static Reply text(String text, String type) {
            return bytes(text.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
        }
    }
}
