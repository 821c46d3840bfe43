// Stand-in for the Facebook Login SDK's LoginManager (com.facebook.login). Facebook sign-in is
// not available here: a login attempt reports an error ("unavailable") to the callback the app
// registered, on the main thread, as the real SDK reports a failed login. No account is made.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    public static final String UNAVAILABLE = "Facebook sign-in is not available";

    private static final LoginManager INSTANCE = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private LoginCallbackManager callbackManager;

    /** The CallbackManager handed out by CallbackManager.Factory. */
    public static class LoginCallbackManager implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }

    public LoginManager setDefaultAudience(DefaultAudience audience) {
        this.defaultAudience = audience;
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior behavior) {
        this.loginBehavior = behavior;
        return this;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        if (manager instanceof LoginCallbackManager) {
            ((LoginCallbackManager) manager).callback = callback;
            this.callbackManager = (LoginCallbackManager) manager;
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final LoginCallbackManager manager = callbackManager;
        if (manager == null || manager.callback == null) {
            return;
        }
        final FacebookCallback<LoginResult> callback = manager.callback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new FacebookException(UNAVAILABLE)));
    }
}
