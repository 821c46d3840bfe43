package http;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MD5;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;

/**
 * Fetches a URL for the plugins and, when asked, keeps the reply as a file in a directory:
 * named by the MD5 of the URL, or by the URL's last path segment.
 */
public class HttpLoader {

    private static final HttpLoader INSTANCE = new HttpLoader();

    private final HttpClient client = new HttpClient();

    public static HttpLoader getInstance() {
        return INSTANCE;
    }

    /**
     * GETs url. On a 2xx reply the callback gets type as asked (Strings: the body as UTF-8 text,
     * otherwise the bytes); with saveToFile the body is first written to dir + name, and that path
     * is passed on. Any other status, or no reply, gives ResponseType.Error.
     */
    public void load(final String url, String dir, boolean isUrlMd5Path, final boolean saveToFile,
                     final ResponseType type, final LoadCallback callback) {
        final String filePath = saveToFile ? dir + fileName(url, isUrlMd5Path) : null;
        final HttpRequest request;
        try {
            request = new HttpRequest.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onLoaded(url, null, ResponseType.Error, e.getMessage(), new LoadCallback.Extra(-1));
            return;
        }
        client.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(HttpCall call, IOException e) {
                callback.onLoaded(url, null, ResponseType.Error, e.getMessage(), new LoadCallback.Extra(-1));
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                int code = response.code();
                byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                if (code < 200 || code >= 300) {
                    callback.onLoaded(url, null, ResponseType.Error, "HTTP " + code, new LoadCallback.Extra(code));
                    return;
                }
                String savedPath = null;
                if (filePath != null && FILE.writeFile(bytes, filePath)) {
                    savedPath = filePath;
                }
                Object value = type == ResponseType.Strings ? new String(bytes, StandardCharsets.UTF_8) : bytes;
                callback.onLoaded(url, savedPath, type, value, new LoadCallback.Extra(code));
            }
        });
    }

    private static String fileName(String url, boolean isUrlMd5Path) {
        if (isUrlMd5Path) {
            return MD5.getMD5(url);
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || parsed.pathSegments().isEmpty()) {
            return MD5.getMD5(url);
        }
        String last = parsed.pathSegments().get(parsed.pathSegments().size() - 1);
        boolean unsafe = last.equals(".") || last.equals("..") || last.contains("/") || last.contains("\\");
        return last.isEmpty() || unsafe ? MD5.getMD5(url) : last;
    }
}
