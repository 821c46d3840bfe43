// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api). It keeps
// the connection-failure listeners the app registers; nothing connects anywhere.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Set<OnConnectionFailedListener> failedListeners = new LinkedHashSet<>();

    private GoogleApiClient(Context context, OnConnectionFailedListener autoManageListener) {
        this.context = context;
        if (autoManageListener != null) {
            failedListeners.add(autoManageListener);
        }
    }

    public Context getContext() {
        return context;
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.add(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public void disconnect() {
        failedListeners.clear();
    }

    public static final class Builder {
        private final Context context;
        private OnConnectionFailedListener autoManageListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity is ignored, so there is no lifecycle-driven connect or disconnect as in
         * Play services; only the listener is kept.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.autoManageListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            // Ignores both arguments; no API is added.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, autoManageListener);
        }
    }
}
