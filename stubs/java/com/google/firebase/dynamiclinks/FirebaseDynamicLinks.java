/*
 * Stand-in for Firebase Dynamic Links. There is no link service here, so an intent never carries
 * a pending dynamic link: the task finishes at once with no link data, and the app falls back to
 * the intent's own data uri (app.reader.presenter.DynamicLinkHandler).
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }
}
