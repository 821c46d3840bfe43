/*
 * Binds the coupon page layout: a FrameLayout root holding a RecyclerView and two ViewStubs.
 * Either inflate overload passes the new tree to bind, which requires all three by id and casts
 * the root only when they are present. A missing child raises a NullPointerException naming that
 * child.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CouponPageLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;
    /**
     * A placeholder whose layout is built only when inflate is called on it. A ViewStub can be
     * inflated once, because inflating removes it from its parent.
     */
    @NonNull
    public final ViewStub bottomNoUseStub;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewStub loadingErrorStub;

    public CouponPageLayoutBinding(@NonNull FrameLayout rootView,
                                   @NonNull ViewStub bottomNoUseStub, @NonNull RecyclerView recyclerView,
                                   @NonNull ViewStub loadingErrorStub) {
        this.rootView = rootView;
        this.bottomNoUseStub = bottomNoUseStub;
        this.recyclerView = recyclerView;
        this.loadingErrorStub = loadingErrorStub;
    }

    @NonNull
    public static CouponPageLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CouponPageLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout params. With it true, the
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.coupon_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponPageLayoutBinding bind(@NonNull View rootView) {
        // Lookups run bottom stub, recycler view, error stub, with missingId advanced before each
        // one. If coupon_recycler_view is absent, the message ends with "couponRecyclerView" and
        // the loading-error stub is never searched.
        String missingId = "bottomNoUseLayout";
        ViewStub bottomNoUseStub = rootView.findViewById(R.id.bottom_no_use_layout);
        if (bottomNoUseStub != null) {
            missingId = "couponRecyclerView";
            RecyclerView recyclerView = rootView.findViewById(R.id.coupon_recycler_view);
            if (recyclerView != null) {
                missingId = "loadingErrorViewStub";
                ViewStub loadingErrorStub = rootView.findViewById(R.id.loading_error_view_stub);
                if (loadingErrorStub != null) {
                    // The root is cast only after all three children are found. A root of another
                    // type gives a ClassCastException, not the missing-view message.
                    return new CouponPageLayoutBinding((FrameLayout) rootView,

                            bottomNoUseStub, recyclerView, loadingErrorStub);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
