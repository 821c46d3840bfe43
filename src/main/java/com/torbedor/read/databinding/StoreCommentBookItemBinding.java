package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.CircleImageView;
import com.torbedor.read.R;

public final class StoreCommentBookItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final TextView commentBookAuthor;

    /**
     * The layout must declare a CircleImageView for this id, because the generic findViewById
     * result is cast on assignment in bind and a different class fails there with a
     * ClassCastException.
     */
    @NonNull
    public final CircleImageView commentBookAvatar;

    @NonNull
    public final TextView commentBookBookname;

    @NonNull
    public final TextView commentBookComment;

    @NonNull
    public final ImageView commentBookCover;

    /**
     * Typed as plain View, so any view class declared for comment_book_line satisfies the binding.
     */
    @NonNull
    public final View commentBookLine;

    @NonNull
    public final TextView commentBookNum;

    @NonNull
    public final RatingBar commentBookStar;

    @NonNull
    public final TextView commentBookUsername;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ImageView topImage;

    /**
     * Performs no checks of its own; bind is the path that guarantees every argument was found, so
     * direct callers must supply non-null views themselves.
     */
    public StoreCommentBookItemBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView bottomImage, @NonNull TextView commentBookAuthor,
                                       @NonNull CircleImageView commentBookAvatar,
                                       @NonNull TextView commentBookBookname,
                                       @NonNull TextView commentBookComment, @NonNull ImageView commentBookCover,
                                       @NonNull View commentBookLine, @NonNull TextView commentBookNum,
                                       @NonNull RatingBar commentBookStar, @NonNull TextView commentBookUsername,
                                       @NonNull ImageView leftImage, @NonNull ImageView rightImage,
                                       @NonNull ImageView topImage) {
        this.rootView = rootView;
        this.bottomImage = bottomImage;
        this.commentBookAuthor = commentBookAuthor;
        this.commentBookAvatar = commentBookAvatar;
        this.commentBookBookname = commentBookBookname;
        this.commentBookComment = commentBookComment;
        this.commentBookCover = commentBookCover;
        this.commentBookLine = commentBookLine;
        this.commentBookNum = commentBookNum;
        this.commentBookStar = commentBookStar;
        this.commentBookUsername = commentBookUsername;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.topImage = topImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreCommentBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root element's layout_ attributes have nothing to build params
        // against, so the returned root carries none until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreCommentBookItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent build layout params from the
        // root's XML attributes, while inflate still returns the item root itself rather than the
        // parent.
        View root = inflater.inflate(R.layout.store_comment_book_item, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreCommentBookItemBinding bind(@NonNull View rootView) {
        // Each lookup first records the name reported if that view is missing.
        String missingId;
        // Success returns from inside the labeled block, so the throw after it runs only when a
        // break jumps out.
        missing:
        {
            missingId = "bottomImage";
            ImageView bottomImage = rootView.findViewById(R.id.bottom_image);
            if (bottomImage == null) {
                break missing;
            }

            missingId = "commentBookAuthor";
            TextView commentBookAuthor = rootView.findViewById(R.id.comment_book_author);
            if (commentBookAuthor == null) {
                break missing;
            }

            missingId = "commentBookAvatar";
            CircleImageView commentBookAvatar = rootView.findViewById(R.id.comment_book_avatar);
            if (commentBookAvatar == null) {
                break missing;
            }

            missingId = "commentBookBookname";
            TextView commentBookBookname = rootView.findViewById(R.id.comment_book_bookname);
            if (commentBookBookname == null) {
                break missing;
            }

            missingId = "commentBookComment";
            TextView commentBookComment = rootView.findViewById(R.id.comment_book_comment);
            if (commentBookComment == null) {
                break missing;
            }

            missingId = "commentBookCover";
            ImageView commentBookCover = rootView.findViewById(R.id.comment_book_cover);
            if (commentBookCover == null) {
                break missing;
            }

            missingId = "commentBookLine";
            View commentBookLine = rootView.findViewById(R.id.comment_book_line);
            if (commentBookLine == null) {
                break missing;
            }

            missingId = "commentBookNum";
            TextView commentBookNum = rootView.findViewById(R.id.comment_book_num);
            if (commentBookNum == null) {
                break missing;
            }

            missingId = "commentBookStar";
            // The layout must declare a RatingBar or a subclass for comment_book_star, or the
            // assignment fails with ClassCastException.
            RatingBar commentBookStar = rootView.findViewById(R.id.comment_book_star);
            if (commentBookStar == null) {
                break missing;
            }

            missingId = "commentBookUsername";
            TextView commentBookUsername = rootView.findViewById(R.id.comment_book_username);
            if (commentBookUsername == null) {
                break missing;
            }

            missingId = "leftImage";
            ImageView leftImage = rootView.findViewById(R.id.left_image);
            if (leftImage == null) {
                break missing;
            }

            missingId = "rightImage";
            ImageView rightImage = rootView.findViewById(R.id.right_image);
            if (rightImage == null) {
                break missing;
            }

            missingId = "topImage";
            ImageView topImage = rootView.findViewById(R.id.top_image);
            if (topImage == null) {
                break missing;
            }

            // The root cast comes after all thirteen lookups, so a root that is not a
            // ConstraintLayout fails here with ClassCastException and not with the missing-view
            // exception.
            return new StoreCommentBookItemBinding((ConstraintLayout) rootView, bottomImage,
                    commentBookAuthor, commentBookAvatar, commentBookBookname, commentBookComment,
                    commentBookCover, commentBookLine, commentBookNum, commentBookStar,
                    commentBookUsername, leftImage, rightImage, topImage);
        }
        // The message carries the field name recorded in missingId, for example
        // "commentBookAvatar", not the resource name comment_book_avatar.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
