// Stand-in for Google Sign-In's sign-in screen (com.google.android.gms.auth.api.signin.internal).
// Google sign-in is not available here: the screen closes at once with RESULT_CANCELED, which the
// app receives in onActivityResult as a cancelled sign-in.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
