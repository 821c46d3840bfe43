package http;

import okhttp3.HttpUrl;

/**
 * A GET request for one http(s) URL.
 */
public class HttpRequest {

    private final String url;

    private HttpRequest(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the URL is missing or not an http(s) URL.
         */
        public HttpRequest build() {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            HttpUrl.get(url);
            return new HttpRequest(url);
        }
    }
}
