package http;

import java.io.IOException;

/**
 * Receives the result of an HttpCall, on the client's worker thread.
 */
public interface ResponseCallback {

    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response);
}
