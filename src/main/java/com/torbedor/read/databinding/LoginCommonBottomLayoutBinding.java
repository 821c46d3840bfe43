/*
 * Binds login_common_bottom_layout, a LinearLayout holding three TextViews, to typed fields. It
 * can be inflated on its own. LoginMailLayoutBinding also calls bind on the included sub-tree
 * found under R.id.login_mail_bottom, and that include's view becomes rootView.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginCommonBottomLayoutBinding implements ViewBinding {
    @NonNull
    public final TextView bottomTextOne;
    @NonNull
    public final TextView bottomTextThird;
    @NonNull
    public final TextView bottomTextTwo;
    @NonNull
    public final LinearLayout rootView;

    public LoginCommonBottomLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomTextOne, @NonNull TextView bottomTextThird, @NonNull TextView bottomTextTwo) {
        this.rootView = rootView;
        this.bottomTextOne = bottomTextOne;
        this.bottomTextThird = bottomTextThird;
        this.bottomTextTwo = bottomTextTwo;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginCommonBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginCommonBottomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflated LinearLayout itself is returned, so bind gets the
        // layout root even when a parent is given.
        View root = inflater.inflate(R.layout.login_common_bottom_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginCommonBottomLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        TextView bottomTextOne = (TextView) rootView.findViewById(R.id.bottom_text_one);
        if (bottomTextOne != null) {
            // bottomTextThird is looked up before bottomTextTwo, so when both are absent the
            // message names "bottomTextThird".
            TextView bottomTextThird = (TextView) rootView.findViewById(R.id.bottom_text_third);
            if (bottomTextThird != null) {
                TextView bottomTextTwo = (TextView) rootView.findViewById(R.id.bottom_text_two);
                if (bottomTextTwo != null) {
                    // Constructor arguments follow lookup order (one, third, two), not numeric
                    // order. Because all three are TextView, swapping two and third would compile
                    // and bind the wrong views.
                    return new LoginCommonBottomLayoutBinding((LinearLayout) rootView, bottomTextOne, bottomTextThird, bottomTextTwo);
                }
                missingId = "bottomTextTwo";
            } else {
                missingId = "bottomTextThird";
            }
        } else {
            missingId = "bottomTextOne";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
