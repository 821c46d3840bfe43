// Stand-in for Google Play services' Status (com.google.android.gms.common.api).
package com.google.android.gms.common.api;

public final class Status {

    public static final int CODE_SUCCESS = 0;
    /** The status code Google sign-in uses for a cancelled sign-in. */
    public static final int CODE_SIGN_IN_CANCELLED = 12501;

    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == CODE_SUCCESS;
    }
}
