/*
 * Binds one comment row in a topic list, holding final typed references to the root and its eleven
 * required child views. Inflation always ends in bind, which finds each child by id in a fixed
 * order. bind builds the binding only when all children are present; otherwise it throws a
 * NullPointerException naming the first one it could not find. Since every field is final, a
 * binding stays tied to the one view tree it was made from.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.account.vip.view.VipAvatarCircleImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.AgreeView;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.read.R;

public final class CommentTopicItemLayoutBinding implements ViewBinding {

    @NonNull
    public final BottomLineLinearLayout rootView;
    @NonNull
    public final AgreeView agreeView;
    @NonNull
    public final VipAvatarCircleImageView icon;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView topicAuthor;
    @NonNull
    public final ImageView topicCover;
    @NonNull
    public final FrameLayout topicLinkLayout;
    @NonNull
    public final TextView topicName;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView zan;

    /**
     * Stores the given views as they are, with no lookup or null check. A caller using this
     * constructor directly must supply views from the same tree, because bind is the only path
     * that verifies them.
     */
    public CommentTopicItemLayoutBinding(@NonNull BottomLineLinearLayout rootView,
                                         @NonNull AgreeView agreeView, @NonNull VipAvatarCircleImageView icon,
                                         @NonNull RatingBar ratingBar, @NonNull TextView status, @NonNull TextView text,
                                         @NonNull TextView topicAuthor, @NonNull ImageView topicCover,
                                         @NonNull FrameLayout topicLinkLayout, @NonNull TextView topicName,
                                         @NonNull TextView userName, @NonNull TextView zan) {
        this.rootView = rootView;
        this.agreeView = agreeView;
        this.icon = icon;
        this.ratingBar = ratingBar;
        this.status = status;
        this.text = text;
        this.topicAuthor = topicAuthor;
        this.topicCover = topicCover;
        this.topicLinkLayout = topicLinkLayout;
        this.topicName = topicName;
        this.userName = userName;
        this.zan = zan;
    }

    @NonNull
    public static CommentTopicItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to make layout params for the root, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentTopicItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below lets the parent supply layout params while
        // attaching only on request. A true attachToParent with a null parent fails at addView
        // with a NullPointerException.
        View root = inflater.inflate(R.layout.comment_topic_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public BottomLineLinearLayout getRoot() {
        // Overrides ViewBinding.getRoot with the narrower row type, so callers get the root
        // without casting.
        return rootView;
    }

    @NonNull
    public static CommentTopicItemLayoutBinding bind(@NonNull View rootView) {
        // missingId is reassigned just before each lookup, so a failed check falls through to the
        // throw already holding that lookup's name. For example, if comment_status is absent, the
        // first three lookups pass, missingId has just become "commentStatus", the message ends
        // with that name, and the seven later lookups never run.
        String missingId = "commentAgreeview";
        AgreeView agreeView = rootView.findViewById(R.id.comment_agreeview);
        if (agreeView != null) {
            missingId = "commentIcon";
            VipAvatarCircleImageView icon = rootView.findViewById(R.id.comment_icon);
            if (icon != null) {
                missingId = "commentRatingbar";
                RatingBar ratingBar = rootView.findViewById(R.id.comment_ratingbar);
                if (ratingBar != null) {
                    missingId = "commentStatus";
                    TextView status = rootView.findViewById(R.id.comment_status);
                    if (status != null) {
                        missingId = "commentText";
                        TextView text = rootView.findViewById(R.id.comment_text);
                        if (text != null) {
                            missingId = "commentTopicAuthor";
                            TextView topicAuthor = rootView.findViewById(R.id.comment_topic_author);
                            if (topicAuthor != null) {
                                missingId = "commentTopicCover";
                                ImageView topicCover = rootView.findViewById(R.id.comment_topic_cover);
                                if (topicCover != null) {
                                    missingId = "commentTopicLinkLayout";
                                    FrameLayout topicLinkLayout = rootView.findViewById(R.id.comment_topic_link_layout);
                                    if (topicLinkLayout != null) {
                                        missingId = "commentTopicName";
                                        TextView topicName = rootView.findViewById(R.id.comment_topic_name);
                                        if (topicName != null) {
                                            missingId = "commentUserName";
                                            TextView userName = rootView.findViewById(R.id.comment_user_name);
                                            if (userName != null) {
                                                missingId = "commentZan";
                                                TextView zan = rootView.findViewById(R.id.comment_zan);
                                                if (zan != null) {
                                                    // The cast runs only after every child has been
                                                    // found. A root of some other type therefore shows
                                                    // up as a ClassCastException rather than a
                                                    // missing-view message.
                                                    return new CommentTopicItemLayoutBinding((BottomLineLinearLayout) rootView,
                                                            agreeView, icon, ratingBar, status, text, topicAuthor,
                                                            topicCover, topicLinkLayout, topicName, userName, zan);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This is reached only when one of the lookups returned null, so a partly filled binding
        // is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
