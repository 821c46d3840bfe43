package http;

/**
 * Receives what HttpLoader fetched, on a worker thread. type is the requested type on success
 * (value is then the text or the bytes) and Error on failure (value is then the error message).
 * filePath is where the reply was kept, or null.
 */
public interface LoadCallback {

    void onLoaded(String url, String filePath, ResponseType type, Object value, Extra extra);

    /** Details of the exchange. */
    class Extra {
        /** The HTTP status, or -1 when no reply came. */
        public final int code;

        public Extra(int code) {
            this.code = code;
        }
    }
}
