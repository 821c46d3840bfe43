/*
 * Binds the store channel comment header layout, a LinearLayout with one TextView, to typed
 * fields. Both inflate overloads read the layout and pass its root to bind. Callers can also call
 * bind directly on a view that is already inflated. bind looks the child up by id and throws if it
 * is absent, so a binding that is returned always holds both views.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class StoreChannelCommentHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView storeCommentOn;

    public StoreChannelCommentHeaderBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView storeCommentOn) {
        this.rootView = rootView;
        this.storeCommentOn = storeCommentOn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreChannelCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreChannelCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the new layout rather than
        // the parent, while a non-null parent still supplies layout params; attaching is done by
        // hand below, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.store_channel_comment_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreChannelCommentHeaderBinding bind(@NonNull View rootView) {
        // Each lookup first records the name reported if that view is missing.
        String missingId;
        missing:
        {
            missingId = "storeCommentOn";
            TextView storeCommentOn = rootView.findViewById(R.id.store_comment_on);
            if (storeCommentOn == null) {
                break missing;
            }

            // The cast throws ClassCastException if the view given to bind is not a LinearLayout,
            // even when the child lookup succeeded.
            return new StoreChannelCommentHeaderBinding((LinearLayout) rootView, storeCommentOn);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
