package com.torbedor.iReader.nativeBookStore.model;

/**
 * The server's reply envelope: {"code": 0, "msg": "...", "body": ...}. A code other than 0 is an
 * error, and body is then usually absent.
 */
public class Result<T> {
    public int code = -1;
    public String msg;
    public T body;

    public boolean isOk() {
        return code == 0;
    }
}
