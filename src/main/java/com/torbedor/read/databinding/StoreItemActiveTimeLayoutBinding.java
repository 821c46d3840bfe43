package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;
import com.torbedor.read.kt.view.CountDownView;

public final class StoreItemActiveTimeLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The layout must declare CountDownView or a subclass under this id, or the assignment in bind
     * fails with ClassCastException.
     */
    @NonNull
    public final CountDownView tvStoreItemActiveTime;

    @NonNull
    public final TextView tvStoreItemBar;

    @NonNull
    public final TextView tvStoreItemMore;

    @NonNull
    public final ImageView tvStoreItemMoreImg;

    public StoreItemActiveTimeLayoutBinding(@NonNull LinearLayout rootView,
                                            @NonNull CountDownView tvStoreItemActiveTime,
                                            @NonNull TextView tvStoreItemBar, @NonNull TextView tvStoreItemMore,
                                            @NonNull ImageView tvStoreItemMoreImg) {
        this.rootView = rootView;
        this.tvStoreItemActiveTime = tvStoreItemActiveTime;
        this.tvStoreItemBar = tvStoreItemBar;
        this.tvStoreItemMore = tvStoreItemMore;
        this.tvStoreItemMoreImg = tvStoreItemMoreImg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreItemActiveTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root LinearLayout carries no layout params from its XML until it is
        // added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreItemActiveTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the row root itself is returned; a given parent only
        // supplies layout params, and attaching happens below when asked.
        View root = inflater.inflate(R.layout.store_item_active_time_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreItemActiveTimeLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the name reported if that view is missing.
        String missingId;
        missing:
        {
            missingId = "tvStoreItemActiveTime";
            CountDownView tvStoreItemActiveTime = rootView.findViewById(R.id.tv_store_item_active_time);
            if (tvStoreItemActiveTime == null) {
                break missing;
            }

            missingId = "tvStoreItemBar";
            TextView tvStoreItemBar = rootView.findViewById(R.id.tv_store_item_bar);
            if (tvStoreItemBar == null) {
                break missing;
            }

            missingId = "tvStoreItemMore";
            TextView tvStoreItemMore = rootView.findViewById(R.id.tv_store_item_more);
            if (tvStoreItemMore == null) {
                break missing;
            }

            missingId = "tvStoreItemMoreImg";
            ImageView tvStoreItemMoreImg = rootView.findViewById(R.id.tv_store_item_more_img);
            if (tvStoreItemMoreImg == null) {
                break missing;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException even after
            // all four lookups succeed.
            return new StoreItemActiveTimeLayoutBinding((LinearLayout) rootView,
                    tvStoreItemActiveTime, tvStoreItemBar, tvStoreItemMore, tvStoreItemMoreImg);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
