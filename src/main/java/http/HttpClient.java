package http;

import com.torbedor.iReader.tools.Util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's plain HTTP client for files such as images. All clients share one connection pool;
 * every URL passes Util.processUrl before it is opened.
 */
public class HttpClient {

    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public HttpCall newCall(HttpRequest request) {
        Request okRequest = new Request.Builder().url(Util.processUrl(request.url())).build();
        return new HttpCall(OK_HTTP.newCall(okRequest));
    }
}
