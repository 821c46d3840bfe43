/*
 * Binds a reply row under a comment topic: the root plus four required children (icon, status,
 * text and user name), kept as final typed fields. Both inflate overloads end in bind, which looks
 * the children up one at a time and throws a NullPointerException naming the first absent one. The
 * public constructor does no checking of its own.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.account.vip.view.VipAvatarCircleImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.read.R;

public final class CommentTopicReplyItemLayoutBinding implements ViewBinding {

    @NonNull
    public final BottomLineLinearLayout rootView;
    @NonNull
    public final VipAvatarCircleImageView icon;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView userName;

    public CommentTopicReplyItemLayoutBinding(@NonNull BottomLineLinearLayout rootView,
                                              @NonNull VipAvatarCircleImageView icon,
                                              @NonNull TextView status, @NonNull TextView text,
                                              @NonNull TextView userName) {
        this.rootView = rootView;
        this.icon = icon;
        this.status = status;
        this.text = text;
        this.userName = userName;
    }

    @NonNull
    public static CommentTopicReplyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentTopicReplyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params. It must be non-null if
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.comment_topic_reply_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public BottomLineLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentTopicReplyItemLayoutBinding bind(@NonNull View rootView) {
        // Lookups run in the order icon, status, text, user name, with missingId set just before
        // each one. If the text view is missing, for instance, the message ends with "commentText"
        // and the user-name lookup is skipped.
        String missingId = "commentIcon";
        VipAvatarCircleImageView icon = rootView.findViewById(R.id.comment_icon);
        if (icon != null) {
            missingId = "commentStatus";
            TextView status = rootView.findViewById(R.id.comment_status);
            if (status != null) {
                missingId = "commentText";
                TextView text = rootView.findViewById(R.id.comment_text);
                if (text != null) {
                    missingId = "commentUserName";
                    TextView userName = rootView.findViewById(R.id.comment_user_name);
                    if (userName != null) {
                        // The root is cast only after all four children are found, so a wrong root
                        // type raises a ClassCastException instead of the missing-view message.
                        return new CommentTopicReplyItemLayoutBinding((BottomLineLinearLayout) rootView,

                                icon, status, text, userName);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
