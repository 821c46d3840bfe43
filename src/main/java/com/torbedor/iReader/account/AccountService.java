package com.torbedor.iReader.account;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.torbedor.iReader.account.Login.ui.AuthorActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets another app ask this app's user to authorise it. The other app binds to the service and
 * sends a Message (what = MSG_AUTHORIZE) whose data holds AuthorActivity's extras (appId,
 * packageSign, packageName, showLogin, authFlag) and whose replyTo is its Messenger. The service
 * opens AuthorActivity, waits until the activity reports through authLock (at most
 * AUTH_WAIT_MS), and replies (what = MSG_AUTHORIZE) with "succeed" and, on success, the
 * "authToken" (an AuthToken) the activity left in authTokens for that app.
 * Requests are served one after another.
 */
public class AccountService extends Service {

    public static final int MSG_AUTHORIZE = 1;
    public static final String KEY_SUCCEED = "succeed";
    public static final String KEY_AUTH_TOKEN = "authToken";
    public static final long AUTH_WAIT_MS = 5 * 60 * 1000L;

    /** AuthorActivity notifies this lock when the user has answered. */
    public static final Object authLock = new Object();
    /** The answer AuthorActivity left: whether the app was authorised. */
    public static boolean authSucceed;
    /** The tokens AuthorActivity issued, by app id. */
    public static final Map<String, AuthToken> authTokens = new HashMap<>();

    private HandlerThread worker;
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = new HandlerThread("account-auth");
        worker.start();
        messenger = new Messenger(new AuthHandler(worker.getLooper()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        worker.quitSafely();
        super.onDestroy();
    }

    private boolean isCallerPackage(int uid, String packageName) {
        String[] packages = getPackageManager().getPackagesForUid(uid);
        if (packageName == null || packages == null) {
            return false;
        }
        for (String p : packages) {
            if (packageName.equals(p)) {
                return true;
            }
        }
        return false;
    }

    private final class AuthHandler extends Handler {

        AuthHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_AUTHORIZE) {
                return;
            }
            Bundle request = msg.getData();
            Messenger replyTo = msg.replyTo;
            String appId = request.getString(AuthorActivity.EXTRA_APP_ID);
            boolean succeed = false;
            AuthToken token = null;
            // A request naming another package than the caller's is refused without asking the user.
            if (isCallerPackage(msg.sendingUid, request.getString(AuthorActivity.EXTRA_PACKAGE_NAME))) {
                synchronized (authLock) {
                    authSucceed = false;
                    authTokens.remove(appId);
                    Intent intent = new Intent(AccountService.this, AuthorActivity.class);
                    intent.putExtras(request);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    try {
                        authLock.wait(AUTH_WAIT_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    succeed = authSucceed;
                    token = authTokens.remove(appId);
                }
            }
            if (replyTo == null) {
                return;
            }
            Message reply = Message.obtain(null, MSG_AUTHORIZE);
            Bundle data = new Bundle();
            data.putBoolean(KEY_SUCCEED, succeed);
            if (succeed && token != null) {
                data.putParcelable(KEY_AUTH_TOKEN, token);
            }
            reply.setData(data);
            try {
                replyTo.send(reply);
            } catch (RemoteException ignored) {
                // The asking app is gone.
            }
        }
    }
}
