// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin). The
// stand-in signs nobody in, so it never creates one.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
