/*
 * Names of the X-ZY request headers used to sign book-store API calls, plus one preset header
 * line.
 */
package app.home;

import org.jetbrains.annotations.NotNull;

public final class ApiHeaders {
    @NotNull
    public static final String ACCOUNT_SIGN_HEADER = "X-ZY-Account-Sign";
    @NotNull
    public static final String ACCOUNT_SIGN_VALUE = "X-ZY-Account-Sign: 1";
    @NotNull
    public static final String CLIENT_HEADER = "X-ZY-Client";
    @NotNull
    public static final String SIGN_HEADER = "X-ZY-Sign";
    @NotNull
    public static final String TIMESTAMP_HEADER = "X-ZY-Timestamp";
}
