// Stand-in for Google Sign-In's GoogleSignInApi (com.google.android.gms.auth.api.signin): the
// sign-in intent opens the stand-in sign-in screen, which always answers "cancelled".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /** A sign-in screen that returned no account reads as cancelled. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null, new Status(Status.CODE_SIGN_IN_CANCELLED));
    }

    /** Nobody is signed in, so signing out always succeeds. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.CODE_SUCCESS));
    }
}
