package com.torbedor.iReader.cache.base;

/**
 * The callbacks of an image request.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(ErrorVolley error);
    }
}
