/*
 * Binds cloud_browser_list, a ZYShadowLinearLayout root holding a ZYViewPager, a TabLayout, a
 * ZYTitleBar and a second ZYShadowLinearLayout. inflate hands the new tree to bind, which looks
 * the four children up in that order and builds the binding only if each is found. The first
 * missing child halts the lookups and is reported by binding name in a NullPointerException. The
 * pager and the tab layout are exposed side by side, and nothing here links them.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.read.R;

public final class CloudBrowserListBinding implements ViewBinding {
     @NonNull
     public final ZYShadowLinearLayout rootView;

     @NonNull
     public final ZYViewPager viewPager;

     @NonNull
     public final TabLayout tabLayout;

     @NonNull
     public final ZYTitleBar titleBar;

     /**
      * Same type as the root but found by a separate lookup of R.id.themell_skin_and_font.
      * findViewById also checks the root view itself, so this is the root only if the root carries
      * that ID.
      */
     @NonNull
     public final ZYShadowLinearLayout themeLayout;

    
     public CloudBrowserListBinding (final @NonNull ZYShadowLinearLayout rootView, final @NonNull ZYViewPager viewPager, final @NonNull TabLayout tabLayout, final @NonNull ZYTitleBar titleBar, final @NonNull ZYShadowLinearLayout themeLayout) {
        this.rootView=rootView;
        this.viewPager=viewPager;
        this.tabLayout=tabLayout;
        this.titleBar=titleBar;
        this.themeLayout=themeLayout;
    }

    @Override
    @NonNull 
    public ZYShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudBrowserListBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static CloudBrowserListBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Attaching is deferred to addView below, so a true flag needs a non-null parent.
        final View root=inflater.inflate(R.layout.cloud_browser_list,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudBrowserListBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        missingView: {
            // Example: with the pager and tab layout present but no public_title view, missingId
            // ends as publicTitle when the break fires.
            missingId="cartDownViewPager";
            final ZYViewPager viewPager=rootView.findViewById(R.id.cart_down_view_pager);
            if (viewPager == null) {
                break missingView;
            }

            missingId="publicTablayout";
            final TabLayout tabLayout=rootView.findViewById(R.id.public_tablayout);
            if (tabLayout == null) {
                break missingView;
            }

            missingId="publicTitle";
            final ZYTitleBar titleBar=rootView.findViewById(R.id.public_title);
            if (titleBar == null) {
                break missingView;
            }

            missingId="themellSkinAndFont";
            final ZYShadowLinearLayout themeLayout=rootView.findViewById(R.id.themell_skin_and_font);
            if (themeLayout == null) {
                break missingView;
            }

            // The cast needs a ZYShadowLinearLayout root.
            return new CloudBrowserListBinding((ZYShadowLinearLayout)rootView,viewPager,tabLayout,titleBar,themeLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
