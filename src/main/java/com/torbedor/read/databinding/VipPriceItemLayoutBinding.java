/*
 * Binds one VIP price row: a bottom-lined linear root holding a price text and a gift text. Each
 * inflate call creates a fresh row, optionally added to the given parent. bind resolves both texts
 * before returning and throws on the first missing id.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.read.R;

/**
 * VIP 价格项单个模板布局节点
 */
public final class VipPriceItemLayoutBinding implements ViewBinding {
    @NonNull
    public final BottomLineLinearLayout rootView;

    @NonNull
    public final TextView giftText;

    @NonNull
    public final TextView priceText;

    public VipPriceItemLayoutBinding(@NonNull BottomLineLinearLayout rootView,
            @NonNull TextView giftText, @NonNull TextView priceText) {
        this.rootView = rootView;
        this.giftText = giftText;
        this.priceText = priceText;
    }

    @Override
    @NonNull
    public BottomLineLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipPriceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipPriceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Calling inflate(inflater, parent, true) repeatedly appends one new row per call to
        // parent, and each returned binding refers only to its own row.
        View root = inflater.inflate(R.layout.vip_price_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipPriceItemLayoutBinding bind(@NonNull View rootView) {
        TextView giftText = rootView.findViewById(R.id.vip_gift_text);
        if (giftText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipGiftText");
        }

        TextView priceText = rootView.findViewById(R.id.vip_price_text);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipPriceText");
        }

        // The root must be a BottomLineLinearLayout; any other root type fails at this cast after
        // both text views were found.
        return new VipPriceItemLayoutBinding((BottomLineLinearLayout) rootView, giftText, priceText);
    }
}
