package com.torbedor.iReader.Plug;

/**
 * Answer of a host HTTP request made for a plugin.
 */
public interface IHttpEvent {
    void onHttpEventSuccess(Object result);

    void onHttpEventError(int code, String message);
}
