/*
 * Gives typed access to the gallery_viewpager layout: a pager plus a bottom panel of title, index,
 * count, content text and download and share icons. The inflate overloads create the tree and pass
 * its root to bind. bind looks up all nine children by ID and returns a binding only when all of
 * them exist; otherwise it throws and names the first one that is missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.read.ui.GalleryRelativeLayout;
import com.torbedor.iReader.read.ui.GalleryViewPager;
import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout gallery_viewpager 自动生成
 */
public final class GalleryViewpagerBinding implements ViewBinding {

    /**
     * Set by casting the root view in bind, so the layout's top element has to be a
     * GalleryRelativeLayout.
     */
    @NonNull
    public final GalleryRelativeLayout root;

    @NonNull
    public final TextView galleryBottomContent;

    @NonNull
    public final TextView galleryBottomCount;

    @NonNull
    public final ImageView galleryBottomDownload;

    @NonNull
    public final TextView galleryBottomIndex;

    @NonNull
    public final LinearLayout galleryBottomLl;

    @NonNull
    public final ScrollView galleryBottomScrollview;

    @NonNull
    public final ImageView galleryBottomShare;

    @NonNull
    public final TextView galleryBottomTitle;

    @NonNull
    public final GalleryViewPager galleryViewpager;

    public GalleryViewpagerBinding(@NonNull GalleryRelativeLayout root,
                                   @NonNull TextView galleryBottomContent,
                                   @NonNull TextView galleryBottomCount,
                                   @NonNull ImageView galleryBottomDownload,
                                   @NonNull TextView galleryBottomIndex,
                                   @NonNull LinearLayout galleryBottomLl,
                                   @NonNull ScrollView galleryBottomScrollview,
                                   @NonNull ImageView galleryBottomShare,
                                   @NonNull TextView galleryBottomTitle,
                                   @NonNull GalleryViewPager galleryViewpager) {
        this.root = root;
        this.galleryBottomContent = galleryBottomContent;
        this.galleryBottomCount = galleryBottomCount;
        this.galleryBottomDownload = galleryBottomDownload;
        this.galleryBottomIndex = galleryBottomIndex;
        this.galleryBottomLl = galleryBottomLl;
        this.galleryBottomScrollview = galleryBottomScrollview;
        this.galleryBottomShare = galleryBottomShare;
        this.galleryBottomTitle = galleryBottomTitle;
        this.galleryViewpager = galleryViewpager;
    }

    @Override
    @NonNull
    public GalleryRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static GalleryViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the returned root is detached and has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryViewpagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching through the inflater is turned off because inflate would then return the
        // parent rather than the layout root, and bind must receive the root.
        View root = inflater.inflate(R.layout.gallery_viewpager, parent, false);
        // Requires a non-null parent whenever attachToParent is true; a null parent fails at
        // addView before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryViewpagerBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Each step sets id and then searches the whole tree under rootView. A null result stores
        // the field's name and breaks to the throw below, so a layout lacking both the count and
        // title views reports only "galleryBottomCount", the earlier check.
        missingId: {
            id = R.id.gallery_bottom_content;
            TextView galleryBottomContent = rootView.findViewById(id);
            if (galleryBottomContent == null) {
                missingId = "galleryBottomContent";
                break missingId;
            }

            id = R.id.gallery_bottom_count;
            TextView galleryBottomCount = rootView.findViewById(id);
            if (galleryBottomCount == null) {
                missingId = "galleryBottomCount";
                break missingId;
            }

            id = R.id.gallery_bottom_download;
            ImageView galleryBottomDownload = rootView.findViewById(id);
            if (galleryBottomDownload == null) {
                missingId = "galleryBottomDownload";
                break missingId;
            }

            id = R.id.gallery_bottom_index;
            TextView galleryBottomIndex = rootView.findViewById(id);
            if (galleryBottomIndex == null) {
                missingId = "galleryBottomIndex";
                break missingId;
            }

            id = R.id.gallery_bottom_ll;
            LinearLayout galleryBottomLl = rootView.findViewById(id);
            if (galleryBottomLl == null) {
                missingId = "galleryBottomLl";
                break missingId;
            }

            id = R.id.gallery_bottom_scrollview;
            ScrollView galleryBottomScrollview = rootView.findViewById(id);
            if (galleryBottomScrollview == null) {
                missingId = "galleryBottomScrollview";
                break missingId;
            }

            id = R.id.gallery_bottom_share;
            ImageView galleryBottomShare = rootView.findViewById(id);
            if (galleryBottomShare == null) {
                missingId = "galleryBottomShare";
                break missingId;
            }

            id = R.id.gallery_bottom_title;
            TextView galleryBottomTitle = rootView.findViewById(id);
            if (galleryBottomTitle == null) {
                missingId = "galleryBottomTitle";
                break missingId;
            }

            // Checked last, so a missing pager is reported only after all eight bottom-panel views
            // were found.
            id = R.id.gallery_viewpager;
            GalleryViewPager galleryViewpager = rootView.findViewById(id);
            if (galleryViewpager == null) {
                missingId = "galleryViewpager";
                break missingId;
            }

            // Throws ClassCastException if rootView is not a GalleryRelativeLayout, even when
            // every child was found.
            return new GalleryViewpagerBinding((GalleryRelativeLayout) rootView, galleryBottomContent,
                    galleryBottomCount, galleryBottomDownload, galleryBottomIndex, galleryBottomLl,
                    galleryBottomScrollview, galleryBottomShare, galleryBottomTitle, galleryViewpager
            );
        }
        // Only reachable by a break; the message is "Missing required view with ID: " followed by
        // the recorded name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
