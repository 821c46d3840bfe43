/*
 * Binds the category_top_banner_hor_scrollable_hor_item layout: an indicator View, a
 * ShapeableImageView cover and a MaterialTextView title inside a RelativeLayout root. inflate
 * builds the tree and hands it to bind, which finds the three children in that order. The binding
 * is built only when each child is present. A missing child stops the lookups and raises a
 * NullPointerException with that child's binding name.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.torbedor.read.R;

public final class CategoryTopBannerHorScrollableHorItemBinding implements ViewBinding {
     @NonNull
     public final RelativeLayout rootView;

     /**
      * Typed as a plain View, so only View members are available without a cast.
      */
     @NonNull
     public final View indicator;

     @NonNull
     public final ShapeableImageView cover;

     @NonNull
     public final MaterialTextView title;

    
     public CategoryTopBannerHorScrollableHorItemBinding (final @NonNull RelativeLayout rootView, final @NonNull View indicator, final @NonNull ShapeableImageView cover, final @NonNull MaterialTextView title) {
        this.rootView=rootView;
        this.indicator=indicator;
        this.cover=cover;
        this.title=title;
    }

    @Override
    @NonNull 
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryTopBannerHorScrollableHorItemBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static CategoryTopBannerHorScrollableHorItemBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Inflating with false and then calling addView gives the same result as attaching during
        // inflation, but only after the tree exists. With attachToParent true the parent must be
        // non-null.
        final View root=inflater.inflate(R.layout.category_top_banner_hor_scrollable_hor_item,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryTopBannerHorScrollableHorItemBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        missingView: {
            // The recorded names are not resource names: R.id.item_indcator is reported as
            // itemIndcator.
            missingId="itemIndcator";
            final View indicator=rootView.findViewById(R.id.item_indcator);
            if (indicator == null) {
                break missingView;
            }

            missingId="ivCover";
            final ShapeableImageView cover=rootView.findViewById(R.id.iv_cover);
            if (cover == null) {
                break missingView;
            }

            missingId="tvTitle";
            final MaterialTextView title=rootView.findViewById(R.id.tv_title);
            if (title == null) {
                break missingView;
            }

            // Reached only when indicator, cover and title were all found. The root must be a
            // RelativeLayout or this cast throws.
            return new CategoryTopBannerHorScrollableHorItemBinding((RelativeLayout)rootView,indicator,cover,title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
