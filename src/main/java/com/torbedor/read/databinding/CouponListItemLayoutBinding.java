/*
 * Binds one row of a coupon list: a FrameLayout root, a LinearLayout named content, and five
 * TextViews. inflate always passes the new tree to bind, which checks the six children in a fixed
 * order. bind returns a binding only when every child exists, and otherwise throws a
 * NullPointerException naming the first missing id. The public constructor skips these checks, so
 * views handed to it directly are stored without verification.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CouponListItemLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final TextView noteCoupons;
    @NonNull
    public final TextView taskUnavailableDate;
    @NonNull
    public final TextView voucherTitle;
    @NonNull
    public final TextView voucherToUse;
    @NonNull
    public final TextView voucherValue;

    /**
     * Assigns each view to its final field with no lookup or null check. Correctness of the set of
     * views depends entirely on the caller or on bind.
     */
    public CouponListItemLayoutBinding(@NonNull FrameLayout rootView,
                                       @NonNull LinearLayout content, @NonNull TextView noteCoupons,
                                       @NonNull TextView taskUnavailableDate, @NonNull TextView voucherTitle,
                                       @NonNull TextView voucherToUse, @NonNull TextView voucherValue) {
        this.rootView = rootView;
        this.content = content;
        this.noteCoupons = noteCoupons;
        this.taskUnavailableDate = taskUnavailableDate;
        this.voucherTitle = voucherTitle;
        this.voucherToUse = voucherToUse;
        this.voucherValue = voucherValue;
    }

    @NonNull
    public static CouponListItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CouponListItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching the row; the parent still lets it create
        // matching layout params for the root.
        View root = inflater.inflate(R.layout.coupon_list_item_layout, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponListItemLayoutBinding bind(@NonNull View rootView) {
        // Six lookups run in the order content, note, unavailable date, title, to-use and value,
        // with missingId set just before each. If tv_voucher_title is absent, the message ends
        // with "tvVoucherTitle" and the last two lookups are skipped.
        String missingId = "content";
        LinearLayout content = rootView.findViewById(R.id.content);
        if (content != null) {
            missingId = "tvNoteCoupons";
            TextView noteCoupons = rootView.findViewById(R.id.tv_note_coupons);
            if (noteCoupons != null) {
                missingId = "tvTaskUnavailableDate";
                TextView taskUnavailableDate = rootView
                        .findViewById(R.id.tv_task_unavailable_date);
                if (taskUnavailableDate != null) {
                    missingId = "tvVoucherTitle";
                    TextView voucherTitle = rootView.findViewById(R.id.tv_voucher_title);
                    if (voucherTitle != null) {
                        // The reported names follow the ids as written (vouncher_to_use,
                        // vouncher_value), while the fields are spelled voucher. To find a view
                        // named in an error message, search the layout by the id spelling.
                        missingId = "vouncherToUse";
                        TextView voucherToUse = rootView.findViewById(R.id.vouncher_to_use);
                        if (voucherToUse != null) {
                            missingId = "vouncherValue";
                            TextView voucherValue = rootView.findViewById(R.id.vouncher_value);
                            if (voucherValue != null) {
                                // The cast runs only after all six children are found, so a root
                                // that is not a FrameLayout fails with a ClassCastException.
                                return new CouponListItemLayoutBinding((FrameLayout) rootView,

                                        content, noteCoupons, taskUnavailableDate, voucherTitle,
                                        voucherToUse, voucherValue);
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
