/*
 * Wraps the comment rating layout, whose top element is a RatingBar, in a typed field. Both
 * inflate overloads build the view tree and pass it to bind, which checks the one required id and
 * casts the root. getRoot returns the view the binding was built around.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CommentRatingLayoutBinding implements ViewBinding {

    @NonNull
    public final RatingBar rootView;
    @NonNull
    public final RatingBar ratingBar;

    public CommentRatingLayoutBinding(@NonNull RatingBar rootView,
                                      @NonNull RatingBar ratingBar) {
        this.rootView = rootView;
        this.ratingBar = ratingBar;
    }

    @NonNull
    public static CommentRatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentRatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can make layout params for the root, and
        // attachment is done by hand below. When attachToParent is true, parent must not be null,
        // or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.comment_rating_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RatingBar getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentRatingLayoutBinding bind(@NonNull View rootView) {
        // A RatingBar has no child views, so this lookup can succeed only by matching the root
        // itself. Whenever the cast below succeeds, rootView and ratingBar are therefore the same
        // object.
        RatingBar ratingBar = rootView.findViewById(R.id.comment_ratingbar);
        if (ratingBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("commentRatingbar"));
        }

        return new CommentRatingLayoutBinding((RatingBar) rootView,
                ratingBar);
    }
}
