/*
 * Shows one preview picture filling the screen on a black background in a ZoomImageView, loading
 * the "normalUrl" argument or, when that is empty, "smallUrl". A tap asks the BookDetailFragment
 * given to the constructor to close the preview.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbedor.iReader.nativeBookStore.ui.view.ZoomImageView;

import app.dialog.StoreImageLoader;

/**
 * One picture of a book's comic preview: the small picture first, then the full one. A tap
 * closes the preview back into its thumbnail. Arguments: "smallUrl" and "normalUrl".
 */
public class CartoonPicFragment extends Fragment {

    public BookDetailFragment detailFragment;
    public ZoomImageView imageView;

    /**
     * The system re-creates fragments through this constructor; such an instance has no
     * detailFragment, so its taps are ignored.
     */
    public CartoonPicFragment() {
    }

    public CartoonPicFragment(BookDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageView = new ZoomImageView(inflater.getContext());
        imageView.setBackgroundColor(0xFF000000);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without arguments both addresses read as null and no picture is loaded.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String small = args.getString("smallUrl");
        String normal = args.getString("normalUrl");
        // An empty or null normal address falls back to the small one: normal "" and small "a"
        // load "a".
        String url = TextUtils.isEmpty(normal) ? small : normal;
        // With both addresses empty only the black background shows.
        if (!TextUtils.isEmpty(url)) {
            StoreImageLoader.loadImageWithFlag(imageView, url, false);
        }
        imageView.setOnClickListener(v -> {
            if (detailFragment != null) {
                detailFragment.closeCartoonPreview(null);
            }
        });
        return imageView;
    }
}
