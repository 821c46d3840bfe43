package network;

import android.util.Log;

import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import net.event.UploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import retry.RetryHelper;

/**
 * One HTTP client: requests go out over HttpURLConnection on a background thread, and their
 * results reach the listener as events on that thread:
 * <ul>
 *   <li>0: the request failed; data is the server's error reply as text, or null when nothing
 *   came back (no network, timeout, cancelled redirect);</li>
 *   <li>5: a text reply arrived; data is the body as a String;</li>
 *   <li>7: a file transfer finished; for a fetch to disk data is an {@link UploadResult}, for an
 *   upload the reply text.</li>
 * </ul>
 * Every URL passes Util.processUrl before it is opened. Headers set with setHeaders/addHeader
 * go out with every later request of this client. A cancelled client reports nothing more for
 * the requests that were running.
 */
public class HttpEvent {

    private static final String TAG = "HttpEvent";

    private static final int EVENT_ERROR = 0;
    private static final int EVENT_TEXT = 5;
    private static final int EVENT_FILE_DONE = 7;

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int MAX_REDIRECTS = 5;
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String BOUNDARY = "----HttpEventBoundary7dc3342271896";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "http-event");
        thread.setDaemon(true);
        return thread;
    });

    private final NetworkTypeProvider networkTypeProvider;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile OnHttpEventListener listener;
    private final AtomicInteger generation = new AtomicInteger();
    private final Set<HttpURLConnection> connections =
            Collections.newSetFromMap(new ConcurrentHashMap<HttpURLConnection, Boolean>());

    public HttpEvent() {
        this(null);
    }

    public HttpEvent(NetworkTypeProvider provider) {
        this.networkTypeProvider = provider;
    }

    public void setListener(OnHttpEventListener listener) {
        this.listener = listener;
    }

    public void setOnHttpEventListener(OnHttpEventListener listener) {
        setListener(listener);
    }

    public void setEventListener(OnHttpEventListener listener) {
        setListener(listener);
    }

    /**
     * Replaces the extra headers of this client; null clears them.
     */
    public void setHeaders(Map<String, String> headerMap) {
        synchronized (headers) {
            headers.clear();
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
        }
    }

    public void addHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    /**
     * Stops the running requests; no further events are reported for them.
     */
    public void cancel() {
        generation.incrementAndGet();
        for (HttpURLConnection conn : connections) {
            conn.disconnect();
        }
    }

    public HttpLogger getLogger() {
        return new HttpLogger() {
            @Override
            public void error(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            public void info(String tag, String message) {
                Log.i(tag, message);
            }
        };
    }

    public NetworkTypeProvider getNetworkTypeProvider() {
        return networkTypeProvider;
    }

    /**
     * Whether a redirect may lead to this URL. Any host is trusted here; subclasses narrow it.
     */
    public boolean isTrustedHost(String url) {
        return true;
    }

    // ------------------------------------------------------------ text requests (event 5)

    public void get(String url) {
        start(new Spec("GET", url));
    }

    /** Same as get. */
    public void request(String url) {
        get(url);
    }

    /** Same as get. */
    public void fetch(String url) {
        get(url);
    }

    /** Same as get. */
    public void load(String url) {
        get(url);
    }

    /**
     * POSTs the map as a UTF-8 url-encoded form.
     */
    public void post(String url, Map<String, String> map) {
        Spec spec = new Spec("POST", url);
        spec.body = encodeForm(map);
        spec.contentType = FORM_TYPE;
        start(spec);
    }

    /** Same as post. */
    public void submit(String url, Map<String, String> map) {
        post(url, map);
    }

    /**
     * POSTs the bytes as they are; a Content-Type header set on the client applies.
     */
    public void postBytes(String url, byte[] postData) {
        Spec spec = new Spec("POST", url);
        spec.body = postData;
        start(spec);
    }

    /** Same as postBytes. */
    public void postData(String url, byte[] postData) {
        postBytes(url, postData);
    }

    /** Same as postBytes. */
    public void sendBytes(String url, byte[] bytes) {
        postBytes(url, bytes);
    }

    // ------------------------------------------------------------ uploads (event 7, reply text)

    /**
     * POSTs the bytes; the reply is read in the given charset (UTF-8 when null or unknown) and
     * reported with event 7.
     */
    public void upload(String url, byte[] data, String charset) {
        Spec spec = new Spec("POST", url);
        spec.body = data;
        spec.charset = charset;
        spec.doneEvent = EVENT_FILE_DONE;
        start(spec);
    }

    /**
     * Uploads the file at filePath as the multipart part "file", after the fields of params and
     * the field "encrypt" ("1" when the file is encrypted, else "0"). The reply text comes with
     * event 7; a file that cannot be read fails with event 0.
     */
    public void upload(String url, Map<String, String> params, String filePath, boolean isEncrypt) {
        Spec spec = new Spec("POST", url);
        spec.uploadFields = new LinkedHashMap<>();
        if (params != null) {
            spec.uploadFields.putAll(params);
        }
        spec.uploadFields.put("encrypt", isEncrypt ? "1" : "0");
        spec.uploadFile = filePath;
        spec.contentType = "multipart/form-data; boundary=" + BOUNDARY;
        spec.doneEvent = EVENT_FILE_DONE;
        start(spec);
    }

    // ------------------------------------------------------------ fetches to disk (event 7)

    /**
     * GETs url into the file at path. When lastModified (a stamp from an earlier UploadResult)
     * is given and the server reports the file unchanged, nothing is written and event 0 is
     * reported.
     */
    public void downloadFile(String url, String path, String lastModified) {
        Spec spec = new Spec("GET", url);
        spec.targetFile = path;
        spec.ifModifiedSince = lastModified;
        spec.doneEvent = EVENT_FILE_DONE;
        start(spec);
    }

    public void download(String url, String path) {
        downloadFile(url, path, null);
    }

    /** Same as download. */
    public void fetchToFile(String url, String path) {
        download(url, path);
    }

    /** Same as download. */
    public void loadToFile(String url, String path) {
        download(url, path);
    }

    /**
     * POSTs the bytes and writes the reply into the file at filePath.
     */
    public void postBytesToFile(String url, byte[] postData, String filePath) {
        Spec spec = new Spec("POST", url);
        spec.body = postData;
        spec.targetFile = filePath;
        spec.doneEvent = EVENT_FILE_DONE;
        start(spec);
    }

    // ------------------------------------------------------------ the work

    /** One request as handed to the worker thread. */
    private static class Spec {
        final String method;
        final String url;
        byte[] body;
        String contentType;
        String charset;
        String targetFile;
        String ifModifiedSince;
        Map<String, String> uploadFields;
        String uploadFile;
        int doneEvent = EVENT_TEXT;
        int generation;

        Spec(String method, String url) {
            this.method = method;
            this.url = url;
        }
    }

    private void start(Spec spec) {
        spec.generation = generation.get();
        final Map<String, String> requestHeaders;
        synchronized (headers) {
            requestHeaders = new LinkedHashMap<>(headers);
        }
        EXECUTOR.execute(() -> perform(spec, requestHeaders));
    }

    private void perform(Spec spec, Map<String, String> requestHeaders) {
        String url = Util.processUrl(spec.url);
        if (HttpConfig.isEnabled()) {
            getLogger().info(TAG, spec.method + " " + url);
        }
        try {
            byte[] body = spec.uploadFile != null ? buildMultipart(spec.uploadFields, spec.uploadFile) : spec.body;
            String method = spec.method;
            HttpURLConnection conn = null;
            try {
                for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
                    conn = open(url, method, body, spec, requestHeaders);
                    int code = conn.getResponseCode();
                    if (!isRedirect(code)) {
                        break;
                    }
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    connections.remove(conn);
                    if (location == null) {
                        report(spec, EVENT_ERROR, null);
                        return;
                    }
                    String target = new URL(new URL(url), location).toString();
                    if (hop == MAX_REDIRECTS || !isTrustedHost(target)) {
                        getLogger().error(TAG, "redirect refused: " + target);
                        report(spec, EVENT_ERROR, null);
                        return;
                    }
                    url = Util.processUrl(target);
                    if (code != 307 && code != 308) {
                        method = "GET";
                        body = null;
                    }
                }
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    String error = readText(conn.getErrorStream(), charsetOf(conn, spec.charset));
                    if (code != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        getLogger().error(TAG, "HTTP " + code + " for " + url);
                    }
                    report(spec, EVENT_ERROR, error);
                } else if (spec.targetFile != null) {
                    writeFile(conn.getInputStream(), spec.targetFile);
                    report(spec, spec.doneEvent, new UploadResult(conn.getHeaderField("Last-Modified")));
                } else {
                    report(spec, spec.doneEvent, readText(conn.getInputStream(), charsetOf(conn, spec.charset)));
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                    connections.remove(conn);
                }
            }
        } catch (IOException e) {
            NetworkTypeProvider provider = getNetworkTypeProvider();
            getLogger().error(TAG, "request failed (network type "
                    + (provider == null ? "unknown" : String.valueOf(provider.getNetworkType()))
                    + "): " + url + ": " + e);
            if (!isCancelled(spec)) {
                RetryHelper.remember(() -> start(spec));
            }
            report(spec, EVENT_ERROR, null);
        }
    }

    private HttpURLConnection open(String url, String method, byte[] body, Spec spec,
                                   Map<String, String> requestHeaders) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connections.add(conn);
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);
        if (spec.contentType != null) {
            conn.setRequestProperty("Content-Type", spec.contentType);
        }
        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
            if (header.getKey() != null && header.getKey().length() > 0 && header.getValue() != null) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (spec.ifModifiedSince != null) {
            conn.setRequestProperty("If-Modified-Since", spec.ifModifiedSince);
        }
        if (body != null && !"GET".equals(method)) {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            } catch (IOException e) {
                conn.disconnect();
                connections.remove(conn);
                throw e;
            }
        }
        return conn;
    }

    private static boolean isRedirect(int code) {
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }

    private boolean isCancelled(Spec spec) {
        return spec.generation != generation.get();
    }

    private void report(Spec spec, int eventType, Object data) {
        OnHttpEventListener l = listener;
        if (!isCancelled(spec) && l != null) {
            l.onHttpEvent(this, eventType, data);
        }
    }

    private static Charset charsetOf(HttpURLConnection conn, String preferred) {
        if (preferred != null) {
            try {
                return Charset.forName(preferred);
            } catch (RuntimeException ignored) {
                // an unknown name falls back to the reply's own charset
            }
        }
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String readText(InputStream in, Charset charset) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        }
    }

    private static void writeFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static byte[] encodeForm(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
            }
        }
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String urlEncode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A multipart/form-data body: the fields, then the file as part "file". */
    public static byte[] buildMultipart(Map<String, String> fields, String filePath) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String part = "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + (field.getValue() == null ? "" : field.getValue()) + "\r\n";
            out.write(part.getBytes(StandardCharsets.UTF_8));
        }
        File file = new File(filePath);
        String head = "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
