/*
 * Holds typed references to the views of the act_recharge_pack layout. Callers either use inflate,
 * which builds the layout and then calls bind, or call bind directly on a root that is already
 * inflated. bind looks up each view by id and throws on the first one missing, so every field of a
 * binding built this way is non-null. getRoot returns the root LinearLayout, to be passed to
 * setContentView or added to a parent.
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

import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * Binding for act_recharge_pack: the renew-coin pack page (title bar, pack name and price, the
 * coins and vouchers it gives, its rules with their links, and the subscribe button).
 */
public final class ActRechargePackBinding implements ViewBinding {

    /**
     * The inflated layout's top view. bind casts whatever root it is given to LinearLayout, so a
     * root of another type fails there with a ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;
    /**
     * Found by R.id.title_bar; its type is checked only by the assignment in bind.
     */
    @NonNull
    public final ZYTitleBar titleBar;
    @NonNull
    public final TextView packName;
    /**
     * The price is split across two text views, amount and unit, each of which bind requires.
     */
    @NonNull
    public final TextView priceAmount;
    @NonNull
    public final TextView priceUnit;
    @NonNull
    public final TextView amount;
    @NonNull
    public final TextView coinCount;
    @NonNull
    public final TextView coinUnit;
    @NonNull
    public final TextView coinNumPlus;
    @NonNull
    public final TextView coinDesc;
    @NonNull
    public final TextView voucherCount;
    @NonNull
    public final TextView voucherNum;
    @NonNull
    public final TextView voucherDesc;
    @NonNull
    public final TextView ruleText;
    @NonNull
    public final TextView ruleLinksText;
    /**
     * Typed as a plain View, so any kind of view carrying the subscribe_btn id is accepted.
     */
    @NonNull
    public final View subscribeBtn;

    /**
     * Stores the references without checking them; bind is the path that verifies each view exists
     * before calling this.
     */
    public ActRechargePackBinding(@NonNull LinearLayout rootView,
            @NonNull ZYTitleBar titleBar,
            @NonNull TextView packName,
            @NonNull TextView priceAmount,
            @NonNull TextView priceUnit,
            @NonNull TextView amount,
            @NonNull TextView coinCount,
            @NonNull TextView coinUnit,
            @NonNull TextView coinNumPlus,
            @NonNull TextView coinDesc,
            @NonNull TextView voucherCount,
            @NonNull TextView voucherNum,
            @NonNull TextView voucherDesc,
            @NonNull TextView ruleText,
            @NonNull TextView ruleLinksText,
            @NonNull View subscribeBtn) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.packName = packName;
        this.priceAmount = priceAmount;
        this.priceUnit = priceUnit;
        this.amount = amount;
        this.coinCount = coinCount;
        this.coinUnit = coinUnit;
        this.coinNumPlus = coinNumPlus;
        this.coinDesc = coinDesc;
        this.voucherCount = voucherCount;
        this.voucherNum = voucherNum;
        this.voucherDesc = voucherDesc;
        this.ruleText = ruleText;
        this.ruleLinksText = ruleLinksText;
        this.subscribeBtn = subscribeBtn;
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to be resolved against, so they
     * are dropped.
     */
    @NonNull
    public static ActRechargePackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActRechargePackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Always inflated unattached, then added by hand when asked. A parent is still passed so
        // the root's layout_ attributes are resolved for it. When attachToParent is true, parent
        // must be non-null, otherwise addView throws.
        View root = inflater.inflate(R.layout.act_recharge_pack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActRechargePackBinding bind(@NonNull View rootView) {
        // Views are looked up in layout order, and the first one missing ends bind with an
        // exception naming its field.
        ZYTitleBar titleBar = rootView.findViewById(R.id.title_bar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: titleBar");
        }
        TextView packName = rootView.findViewById(R.id.pack_name);
        if (packName == null) {
            throw new NullPointerException("Missing required view with ID: packName");
        }
        TextView priceAmount = rootView.findViewById(R.id.price_amount);
        if (priceAmount == null) {
            throw new NullPointerException("Missing required view with ID: priceAmount");
        }
        TextView priceUnit = rootView.findViewById(R.id.price_unit);
        if (priceUnit == null) {
            throw new NullPointerException("Missing required view with ID: priceUnit");
        }
        TextView amount = rootView.findViewById(R.id.amount);
        if (amount == null) {
            throw new NullPointerException("Missing required view with ID: amount");
        }
        TextView coinCount = rootView.findViewById(R.id.coin_count);
        if (coinCount == null) {
            throw new NullPointerException("Missing required view with ID: coinCount");
        }
        TextView coinUnit = rootView.findViewById(R.id.coin_unit);
        if (coinUnit == null) {
            throw new NullPointerException("Missing required view with ID: coinUnit");
        }
        TextView coinNumPlus = rootView.findViewById(R.id.coin_num_plus);
        if (coinNumPlus == null) {
            throw new NullPointerException("Missing required view with ID: coinNumPlus");
        }
        TextView coinDesc = rootView.findViewById(R.id.coin_desc);
        if (coinDesc == null) {
            throw new NullPointerException("Missing required view with ID: coinDesc");
        }
        TextView voucherCount = rootView.findViewById(R.id.voucher_count);
        if (voucherCount == null) {
            throw new NullPointerException("Missing required view with ID: voucherCount");
        }
        TextView voucherNum = rootView.findViewById(R.id.voucher_num);
        if (voucherNum == null) {
            throw new NullPointerException("Missing required view with ID: voucherNum");
        }
        TextView voucherDesc = rootView.findViewById(R.id.voucher_desc);
        if (voucherDesc == null) {
            throw new NullPointerException("Missing required view with ID: voucherDesc");
        }
        TextView ruleText = rootView.findViewById(R.id.rule_text);
        if (ruleText == null) {
            throw new NullPointerException("Missing required view with ID: ruleText");
        }
        TextView ruleLinksText = rootView.findViewById(R.id.rule_links_text);
        if (ruleLinksText == null) {
            throw new NullPointerException("Missing required view with ID: ruleLinksText");
        }
        // Looked up as a plain View, matching the field's type.
        View subscribeBtn = rootView.findViewById(R.id.subscribe_btn);
        if (subscribeBtn == null) {
            throw new NullPointerException("Missing required view with ID: subscribeBtn");
        }
        // Reached only when every lookup succeeded; the root is cast here, not checked.
        return new ActRechargePackBinding((LinearLayout) rootView, titleBar, packName, priceAmount, priceUnit, amount, coinCount, coinUnit, coinNumPlus, coinDesc, voucherCount, voucherNum, voucherDesc, ruleText, ruleLinksText, subscribeBtn);
    }
}
