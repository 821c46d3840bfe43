/*
 * Binds charge_record_layout, whose ZYShadowRelativeLayout root holds a ViewLoadMorePinned list, a
 * ViewStub for an error view, a ZYTitleBar and a ZYSwipeRefreshLayout. Both inflate overloads end
 * in bind, which looks the four children up in that order. The binding is constructed only when
 * all four are found. The first absent child ends the lookups with a NullPointerException naming
 * it. The fields are final, so each binding keeps the views found at bind time.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.ViewLoadMorePinned;
import com.torbedor.iReader.ui.extension.view.ZYShadowRelativeLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class ChargeRecordLayoutBinding implements ViewBinding {
     @NonNull
     public final ZYShadowRelativeLayout rootView;

     @NonNull
     public final ViewLoadMorePinned pinnedList;

     /**
      * Holds the stub itself. A ViewStub can be inflated only once and then leaves the hierarchy,
      * so afterwards this field points to a detached view rather than to the inflated error view.
      */
     @NonNull
     public final ViewStub errorStub;

     @NonNull
     public final ZYTitleBar titleBar;

     @NonNull
     public final ZYSwipeRefreshLayout refreshLayout;

    
     public ChargeRecordLayoutBinding (final @NonNull ZYShadowRelativeLayout rootView, final @NonNull ViewLoadMorePinned pinnedList, final @NonNull ViewStub errorStub, final @NonNull ZYTitleBar titleBar, final @NonNull ZYSwipeRefreshLayout refreshLayout) {
        this.rootView=rootView;
        this.pinnedList=pinnedList;
        this.errorStub=errorStub;
        this.titleBar=titleBar;
        this.refreshLayout=refreshLayout;
    }

    @Override
    @NonNull 
    public ZYShadowRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeRecordLayoutBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static ChargeRecordLayoutBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // attachToParent is handled by hand after inflation. When it is true, parent must be
        // non-null for addView.
        final View root=inflater.inflate(R.layout.charge_record_layout,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeRecordLayoutBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        missingView: {
            missingId="listviewPinned";
            final ViewLoadMorePinned pinnedList=rootView.findViewById(R.id.listview_pinned);
            if (pinnedList == null) {
                break missingView;
            }

            missingId="loadingErrorViewStub";
            final ViewStub errorStub=rootView.findViewById(R.id.loading_error_view_stub);
            if (errorStub == null) {
                break missingView;
            }

            missingId="publicTop";
            final ZYTitleBar titleBar=rootView.findViewById(R.id.public_top);
            if (titleBar == null) {
                break missingView;
            }

            // The binding name for R.id.refresh is simply refresh, so that is the text reported
            // when the swipe layout is absent.
            missingId="refresh";
            final ZYSwipeRefreshLayout refreshLayout=rootView.findViewById(R.id.refresh);
            if (refreshLayout == null) {
                break missingView;
            }

            // The root must be a ZYShadowRelativeLayout for this cast to succeed.
            return new ChargeRecordLayoutBinding((ZYShadowRelativeLayout)rootView,pinnedList,errorStub,titleBar,refreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
