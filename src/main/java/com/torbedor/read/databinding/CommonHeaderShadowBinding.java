/*
 * Wraps a layout that consists only of an ImageView root, with no child views to look up. inflate
 * builds that view and hands it to bind, which only rejects null and casts the view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CommonHeaderShadowBinding implements ViewBinding {

    @NonNull
    public final ImageView rootView;

    public CommonHeaderShadowBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static CommonHeaderShadowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonHeaderShadowBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the parent only supplies layout params here, and addView is
        // what attaches the view.
        View root = inflater.inflate(R.layout.common_header_shadow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonHeaderShadowBinding bind(@NonNull View rootView) {
        // With no children to check, the only test is on the argument itself. A non-null view that
        // is not an ImageView passes this test but fails at the cast with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CommonHeaderShadowBinding((ImageView) rootView);
    }
}
