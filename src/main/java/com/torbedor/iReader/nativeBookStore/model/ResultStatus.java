package com.torbedor.iReader.nativeBookStore.model;

/**
 * Body of a server action that only reports whether it succeeded.
 */
public class ResultStatus {
    public boolean successful;
}
