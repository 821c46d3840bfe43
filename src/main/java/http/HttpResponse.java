package http;

/**
 * A finished HTTP exchange: the status code and the whole reply body.
 */
public class HttpResponse {

    private final int code;
    private final RawResponse body;

    public HttpResponse(int code, RawResponse body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    /** The body as it came; null when the reply had none. */
    public RawResponse body() {
        return body;
    }
}
