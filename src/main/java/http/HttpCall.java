package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request of an HttpClient, ready to be sent.
 */
public class HttpCall {

    private final Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    /**
     * Sends the request in the background. The whole body is read before the callback runs; a
     * failure to connect or to read it goes to onFailure.
     */
    public void enqueue(ResponseCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                HttpResponse result;
                try (ResponseBody body = response.body()) {
                    RawResponse raw = null;
                    if (body != null) {
                        MediaType type = body.contentType();
                        raw = new RawResponse(body.bytes(), type == null ? null : type.charset());
                    }
                    result = new HttpResponse(response.code(), raw);
                } catch (IOException e) {
                    callback.onFailure(HttpCall.this, e);
                    return;
                }
                callback.onResponse(HttpCall.this, result);
            }
        });
    }
}
