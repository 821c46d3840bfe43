/*
 * Binds one voucher list row: a frame root with a content container and five text views for a
 * title, a value, a use label and two date lines. inflate creates a row detached, attaches it only
 * on request and delegates to bind. bind resolves each child in turn and throws a
 * NullPointerException naming the first missing id. The public final fields let a caller fill a
 * row without repeated lookups.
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

/**
 * 代金券列表项模板纯 UI 节点
 */
public final class VoucherListItemLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout content;

    /**
     * Field names drop the tv_ prefix of their ids, but error messages keep it
     * (tvTaskUnavailableDate), so search the layout by the message text.
     */
    @NonNull
    public final TextView taskUnavailableDate;

    @NonNull
    public final TextView voucherAvailableDate;

    @NonNull
    public final TextView voucherTitle;

    @NonNull
    public final TextView voucherToUse;

    @NonNull
    public final TextView voucherValue;

    /**
     * Five of the arguments are TextView and follow bind's order; a swap still compiles and would
     * show, say, the title in the value slot.
     */
    public VoucherListItemLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout content, @NonNull TextView taskUnavailableDate,
            @NonNull TextView voucherAvailableDate, @NonNull TextView voucherTitle,
            @NonNull TextView voucherToUse, @NonNull TextView voucherValue) {
        this.rootView = rootView;
        this.content = content;
        this.taskUnavailableDate = taskUnavailableDate;
        this.voucherAvailableDate = voucherAvailableDate;
        this.voucherTitle = voucherTitle;
        this.voucherToUse = voucherToUse;
        this.voucherValue = voucherValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoucherListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoucherListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Rows are inflated with attachToRoot false so that a list container can add them itself.
        // Pass attachToParent true only for containers that accept direct addView calls, since
        // AdapterView subclasses reject addView.
        View root = inflater.inflate(R.layout.voucher_list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoucherListItemLayoutBinding bind(@NonNull View rootView) {
        // This looks up the application's own R.id.content, not the framework's content id. The
        // layout must declare that id on a LinearLayout.
        LinearLayout content = rootView.findViewById(R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "content");
        }

        TextView taskUnavailableDate = rootView.findViewById(R.id.tv_task_unavailable_date);
        if (taskUnavailableDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "tvTaskUnavailableDate");
        }

        TextView voucherAvailableDate = rootView.findViewById(R.id.tv_voucher_available_date);
        if (voucherAvailableDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "tvVoucherAvailableDate");
        }

        TextView voucherTitle = rootView.findViewById(R.id.tv_voucher_title);
        if (voucherTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "tvVoucherTitle");
        }

        // The ids vouncher_to_use and vouncher_value are spelled with vouncher while the fields
        // use voucher; the messages follow the ids.
        TextView voucherToUse = rootView.findViewById(R.id.vouncher_to_use);
        if (voucherToUse == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vouncherToUse");
        }

        TextView voucherValue = rootView.findViewById(R.id.vouncher_value);
        if (voucherValue == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vouncherValue");
        }

        // The FrameLayout cast is checked last, so an unexpected root type surfaces only after all
        // six children were found.
        return new VoucherListItemLayoutBinding((FrameLayout) rootView, content,
                taskUnavailableDate, voucherAvailableDate, voucherTitle, voucherToUse, voucherValue);
    }
}
