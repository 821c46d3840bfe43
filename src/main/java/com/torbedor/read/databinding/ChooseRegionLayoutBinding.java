/*
 * Binds choose_region_layout: a ZYShadowLinearLayout root with a ListView of regions and a
 * ZYTitleBar. inflate produces the tree and bind finds the list first, then the title bar. The
 * binding is created only when both exist; otherwise bind throws a NullPointerException with the
 * missing one's binding name.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class ChooseRegionLayoutBinding implements ViewBinding {
     @NonNull
     public final ZYShadowLinearLayout rootView;

     @NonNull
     public final ListView regionList;

     @NonNull
     public final ZYTitleBar titleBar;

    
     /**
      * Stores the root and both children as given. bind calls this only after both lookups
      * returned non-null.
      */
     public ChooseRegionLayoutBinding (final @NonNull ZYShadowLinearLayout rootView, final @NonNull ListView regionList, final @NonNull ZYTitleBar titleBar) {
        this.rootView=rootView;
        this.regionList=regionList;
        this.titleBar=titleBar;
    }

    @Override
    @NonNull 
    public ZYShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseRegionLayoutBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static ChooseRegionLayoutBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // parent only contributes layout params during inflation. Attaching with a null parent
        // would fail at addView.
        final View root=inflater.inflate(R.layout.choose_region_layout,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseRegionLayoutBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        missingView: {
            missingId="regionList";
            final ListView regionList=rootView.findViewById(R.id.region_list);
            if (regionList == null) {
                break missingView;
            }

            // The field is named titleBar, but the reported name follows the resource ID top_view,
            // so a missing bar shows as topView.
            missingId="topView";
            final ZYTitleBar titleBar=rootView.findViewById(R.id.top_view);
            if (titleBar == null) {
                break missingView;
            }

            // Requires a ZYShadowLinearLayout root. Another root type throws ClassCastException
            // here.
            return new ChooseRegionLayoutBinding((ZYShadowLinearLayout)rootView,regionList,titleBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
