/*
 * Binds the guide_read_center_remind layout: a LinearLayout root holding an image and a shadow
 * view. inflate builds the tree and calls bind, which finds both children in turn. A binding is
 * returned only if both are found; otherwise the name of the first missing one is thrown.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout guide_read_center_remind 自动生成
 */
public final class GuideReadCenterRemindBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView guideReadCenterImage;

    /**
     * Typed as a plain View, so any view type with this ID is accepted.
     */
    @NonNull
    public final View guideShadow;

    public GuideReadCenterRemindBinding(@NonNull LinearLayout root,
                                        @NonNull ImageView guideReadCenterImage,
                                        @NonNull View guideShadow) {
        this.root = root;
        this.guideReadCenterImage = guideReadCenterImage;
        this.guideShadow = guideShadow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GuideReadCenterRemindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideReadCenterRemindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the layout root and not the parent reaches bind.
        View root = inflater.inflate(R.layout.guide_read_center_remind, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideReadCenterRemindBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // The image is checked first, so if both children are missing, only the image is reported.
        missingId: {
            id = R.id.guide_read_center_image_id;
            ImageView guideReadCenterImage = rootView.findViewById(id);
            if (guideReadCenterImage == null) {
                // The recorded name comes from the ID, not the field. The error reads "Missing
                // required view with ID: guideReadCenterImageId".
                missingId = "guideReadCenterImageId";
                break missingId;
            }

            id = R.id.guide_shadow;
            View guideShadow = rootView.findViewById(id);
            if (guideShadow == null) {
                missingId = "guideShadow";
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new GuideReadCenterRemindBinding((LinearLayout) rootView, guideReadCenterImage,
                    guideShadow);
        }
        // Reached only after a failed lookup breaks out of the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
