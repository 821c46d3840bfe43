/*
 * Binds the VIP home page layout: the shadowed root plus fifteen child views covering loading
 * state, the account header, membership info, tag entries, the price list container and footer
 * links. inflate always inflates detached, then optionally adds the root to the parent and calls
 * bind. bind resolves every child in a fixed order and fails on the first id it cannot find, so a
 * binding is never built with a missing view. Callers then read the public final fields directly.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.Slide.SlideAccountView;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * VIP 首页纯 UI 布局
 */
public final class VipHomePageLayoutBinding implements ViewBinding {
    /**
     * Declared with the concrete ZYShadowLinearLayout type so callers get its specific API without
     * casting; bind enforces that type with a cast.
     */
    @NonNull
    public final ZYShadowLinearLayout rootView;

    @NonNull
    public final FrameLayout homeLoadingProgress;

    @NonNull
    public final SlideAccountView imgHead;

    @NonNull
    public final MaterialProgressBar mdProgress;

    /**
     * Holds the ViewStub itself; once the stub is inflated it is removed from the hierarchy, and
     * this field still points to the detached stub rather than to the inflated error view.
     */
    @NonNull
    public final ViewStub storeLoadingError;

    @NonNull
    public final TextView userNickname;

    @NonNull
    public final TextView userVipInfo;

    @NonNull
    public final ImageView userVipMark;

    @NonNull
    public final TextView vipFreeBookTag;

    @NonNull
    public final ZYTitleBar vipHomeTitleBar;

    @NonNull
    public final TextView vipMedalTag;

    /**
     * Only the container is held here; its children are not bound, so any rows placed inside must
     * be tracked by whoever adds them.
     */
    @NonNull
    public final LinearLayout vipPriceListLayout;

    @NonNull
    public final TextView vipQuestionAnswer;

    @NonNull
    public final TextView vipServiceProtocol;

    @NonNull
    public final RelativeLayout vipTopLayout;

    @NonNull
    public final TextView vipVouchersTag;

    /**
     * Arguments are positional and seven of them are TextView, so swapping two of them still
     * compiles and silently wires the wrong text to a field; keep this order in step with the call
     * at the end of bind.
     */
    public VipHomePageLayoutBinding(@NonNull ZYShadowLinearLayout rootView,
            @NonNull FrameLayout homeLoadingProgress,
            @NonNull SlideAccountView imgHead, @NonNull MaterialProgressBar mdProgress,
            @NonNull ViewStub storeLoadingError, @NonNull TextView userNickname,
            @NonNull TextView userVipInfo, @NonNull ImageView userVipMark,
            @NonNull TextView vipFreeBookTag, @NonNull ZYTitleBar vipHomeTitleBar,
            @NonNull TextView vipMedalTag, @NonNull LinearLayout vipPriceListLayout,
            @NonNull TextView vipQuestionAnswer, @NonNull TextView vipServiceProtocol,
            @NonNull RelativeLayout vipTopLayout, @NonNull TextView vipVouchersTag) {
        this.rootView = rootView;
        this.homeLoadingProgress = homeLoadingProgress;
        this.imgHead = imgHead;
        this.mdProgress = mdProgress;
        this.storeLoadingError = storeLoadingError;
        this.userNickname = userNickname;
        this.userVipInfo = userVipInfo;
        this.userVipMark = userVipMark;
        this.vipFreeBookTag = vipFreeBookTag;
        this.vipHomeTitleBar = vipHomeTitleBar;
        this.vipMedalTag = vipMedalTag;
        this.vipPriceListLayout = vipPriceListLayout;
        this.vipQuestionAnswer = vipQuestionAnswer;
        this.vipServiceProtocol = vipServiceProtocol;
        this.vipTopLayout = vipTopLayout;
        this.vipVouchersTag = vipVouchersTag;
    }

    @Override
    @NonNull
    public ZYShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipHomePageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater drops the root's layout_* attributes from the XML, so
        // the caller must set layout params when adding getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipHomePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards lets the parent supply LayoutParams
        // for the root. The binding still receives the inflated root rather than the parent, which
        // the inflater would return when attaching.
        View root = inflater.inflate(R.layout.vip_home_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipHomePageLayoutBinding bind(@NonNull View rootView) {
        // findViewById searches the root and all its descendants. Children are checked in this
        // order and only the first missing one is reported; for example, a layout lacking both
        // img_head and md_progress fails with imgHead and never reaches the second check.
        FrameLayout homeLoadingProgress = rootView.findViewById(R.id.home_loading_progress);
        if (homeLoadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "homeLoadingProgress");
        }

        SlideAccountView imgHead = rootView.findViewById(R.id.img_head);
        if (imgHead == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "imgHead");
        }

        MaterialProgressBar mdProgress = rootView.findViewById(R.id.md_progress);
        if (mdProgress == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "mdProgress");
        }

        ViewStub storeLoadingError = rootView.findViewById(R.id.store_loading_error);
        if (storeLoadingError == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "storeLoadingError");
        }

        TextView userNickname = rootView.findViewById(R.id.user_nickname);
        if (userNickname == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "userNickname");
        }

        TextView userVipInfo = rootView.findViewById(R.id.user_vip_info);
        if (userVipInfo == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "userVipInfo");
        }

        ImageView userVipMark = rootView.findViewById(R.id.user_vip_mark);
        if (userVipMark == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "userVipMark");
        }

        TextView vipFreeBookTag = rootView.findViewById(R.id.vip_free_book_tag);
        if (vipFreeBookTag == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipFreeBookTag");
        }

        // The message spells vipHomeTitlebar with a lowercase b, matching the id vip_home_titlebar
        // rather than the field vipHomeTitleBar.
        ZYTitleBar vipHomeTitleBar = rootView.findViewById(R.id.vip_home_titlebar);
        if (vipHomeTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipHomeTitlebar");
        }

        TextView vipMedalTag = rootView.findViewById(R.id.vip_medal_tag);
        if (vipMedalTag == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipMedalTag");
        }

        LinearLayout vipPriceListLayout = rootView.findViewById(R.id.vip_price_list_layout);
        if (vipPriceListLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipPriceListLayout");
        }

        TextView vipQuestionAnswer = rootView.findViewById(R.id.vip_question_answer);
        if (vipQuestionAnswer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipQuestionAnswer");
        }

        TextView vipServiceProtocol = rootView.findViewById(R.id.vip_service_protocol);
        if (vipServiceProtocol == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipServiceProtocol");
        }

        RelativeLayout vipTopLayout = rootView.findViewById(R.id.vip_top_layout);
        if (vipTopLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipTopLayout");
        }

        TextView vipVouchersTag = rootView.findViewById(R.id.vip_vouchers_tag);
        if (vipVouchersTag == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipVouchersTag");
        }

        // The cast runs only after all fifteen lookups pass, so a root that is not a
        // ZYShadowLinearLayout fails with a ClassCastException rather than a missing-view error.
        return new VipHomePageLayoutBinding((ZYShadowLinearLayout) rootView, homeLoadingProgress,
                imgHead, mdProgress, storeLoadingError, userNickname, userVipInfo,
                userVipMark, vipFreeBookTag, vipHomeTitleBar, vipMedalTag, vipPriceListLayout,
                vipQuestionAnswer, vipServiceProtocol, vipTopLayout, vipVouchersTag);
    }
}
