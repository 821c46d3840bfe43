/*
 * Binds one row of the google_charge_layout_item layout: charge amount and unit, coin count, gift
 * text, a tag image, an active label and the containers that group them. inflate creates the row
 * and passes its root to bind. bind finds all ten children and wraps them with the root, which it
 * casts to BottomLineRelativeLayout. If any child is missing, nothing is built and a
 * NullPointerException names the first one missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineRelativeLayout;
import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout google_charge_layout_item 自动生成
 */
public final class GoogleChargeLayoutItemBinding implements ViewBinding {

    /**
     * Comes from casting the row's root view in bind, so the row layout must start with a
     * BottomLineRelativeLayout.
     */
    @NonNull
    public final BottomLineRelativeLayout root;

    @NonNull
    public final TextView activeIv;

    @NonNull
    public final TextView coinGift;

    @NonNull
    public final TextView coinGiftActive;

    @NonNull
    public final TextView coinNum;

    @NonNull
    public final LinearLayout giftContent;

    @NonNull
    public final ImageView ivChargeTag;

    @NonNull
    public final LinearLayout llItemContainer;

    @NonNull
    public final LinearLayout llTitleContainer;

    @NonNull
    public final TextView tvCharge;

    @NonNull
    public final TextView tvChargeUnit;

    /**
     * Keeps each reference as given, with no checks. Callers that skip bind must ensure the views
     * are non-null and belong to the same row.
     */
    public GoogleChargeLayoutItemBinding(@NonNull BottomLineRelativeLayout root,
                                         @NonNull TextView activeIv,
                                         @NonNull TextView coinGift,
                                         @NonNull TextView coinGiftActive,
                                         @NonNull TextView coinNum,
                                         @NonNull LinearLayout giftContent,
                                         @NonNull ImageView ivChargeTag,
                                         @NonNull LinearLayout llItemContainer,
                                         @NonNull LinearLayout llTitleContainer,
                                         @NonNull TextView tvCharge,
                                         @NonNull TextView tvChargeUnit) {
        this.root = root;
        this.activeIv = activeIv;
        this.coinGift = coinGift;
        this.coinGiftActive = coinGiftActive;
        this.coinNum = coinNum;
        this.giftContent = giftContent;
        this.ivChargeTag = ivChargeTag;
        this.llItemContainer = llItemContainer;
        this.llTitleContainer = llTitleContainer;
        this.tvCharge = tvCharge;
        this.tvChargeUnit = tvChargeUnit;
    }

    @Override
    @NonNull
    public BottomLineRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static GoogleChargeLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the row is detached and gets default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoogleChargeLayoutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only sizes the row's layout params here. Letting the inflater attach would
        // make it return the parent instead of the row root that bind needs.
        View root = inflater.inflate(R.layout.google_charge_layout_item, parent, false);
        // A true attachToParent with a null parent fails at addView, before any lookup.
        if (attachToParent) {
            parent.addView(root);
        }
        // The same bind is used for rows inflated here and for existing row views, so both paths
        // get identical lookups and errors.
        return bind(root);
    }

    @NonNull
    public static GoogleChargeLayoutItemBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Children are searched in the order of the checks below. The first null sets missingId
        // and jumps past the constructor. A row lacking coinNum and tvCharge therefore reports
        // "coinNum" only.
        missingId: {
            id = R.id.active_iv;
            TextView activeIv = rootView.findViewById(id);
            if (activeIv == null) {
                missingId = "activeIv";
                break missingId;
            }

            id = R.id.coin_gift;
            TextView coinGift = rootView.findViewById(id);
            if (coinGift == null) {
                missingId = "coinGift";
                break missingId;
            }

            id = R.id.coin_gift_active;
            TextView coinGiftActive = rootView.findViewById(id);
            if (coinGiftActive == null) {
                missingId = "coinGiftActive";
                break missingId;
            }

            id = R.id.coin_num;
            TextView coinNum = rootView.findViewById(id);
            if (coinNum == null) {
                missingId = "coinNum";
                break missingId;
            }

            id = R.id.gift_content;
            LinearLayout giftContent = rootView.findViewById(id);
            if (giftContent == null) {
                missingId = "giftContent";
                break missingId;
            }

            id = R.id.iv_charge_tag;
            ImageView ivChargeTag = rootView.findViewById(id);
            if (ivChargeTag == null) {
                missingId = "ivChargeTag";
                break missingId;
            }

            id = R.id.ll_item_container;
            LinearLayout llItemContainer = rootView.findViewById(id);
            if (llItemContainer == null) {
                missingId = "llItemContainer";
                break missingId;
            }

            id = R.id.ll_title_container;
            LinearLayout llTitleContainer = rootView.findViewById(id);
            if (llTitleContainer == null) {
                missingId = "llTitleContainer";
                break missingId;
            }

            id = R.id.tv_charge;
            TextView tvCharge = rootView.findViewById(id);
            if (tvCharge == null) {
                missingId = "tvCharge";
                break missingId;
            }

            // Last check, so it is only reached when the nine earlier views were all found.
            id = R.id.tv_charge_unit;
            TextView tvChargeUnit = rootView.findViewById(id);
            if (tvChargeUnit == null) {
                missingId = "tvChargeUnit";
                break missingId;
            }

            // If the root is not a BottomLineRelativeLayout this throws ClassCastException after
            // all lookups have succeeded.
            return new GoogleChargeLayoutItemBinding((BottomLineRelativeLayout) rootView, activeIv,
                    coinGift, coinGiftActive, coinNum, giftContent, ivChargeTag, llItemContainer,
                    llTitleContainer, tvCharge, tvChargeUnit);
        }
        // Reached solely through a break, with the recorded name appended to the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
