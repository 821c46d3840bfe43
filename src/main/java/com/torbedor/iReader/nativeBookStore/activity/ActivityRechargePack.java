/*
 * Shows one recharge pack described by a ChargeBean and lets the user buy it. The bean comes from
 * the launching intent, or from saved state when the screen is recreated, and is saved back under
 * the same key. checkLanguageChange fills every label from the bean, wires the subscribe button
 * and turns the rule text into two activity links; if there is no bean, the screen closes instead.
 * Tapping subscribe logs a start-pay event and hands the fee ID to PurchaseManager. The pay
 * callback registered in onCreate then returns RESULT_OK with shouldRefresh and closes the screen.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing.PurchaseManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.ActivityLegalProvision;
import com.torbedor.iReader.app.ui.ActivityPolicy;
import com.torbedor.iReader.nativeBookStore.model.ChargeBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.databinding.ActRechargePackBinding;
import com.torbedor.read.kt.statistic.model.StartPay;

import app.track.EventTracker;

public class ActivityRechargePack extends ActivityBase {

    /**
     * View binding inflated in onCreate before checkLanguageChange reads it; every label update
     * goes through it.
     */
    public ActRechargePackBinding binding;

    /**
     * Pack being sold; null when neither saved state nor the intent carried one, in which case the
     * screen finishes and the click handler returns early.
     */
    @Nullable
    public ChargeBean chargeBean;

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied after every finish, including the one from the pay
        // callback and the one for a missing bean.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsForceHideScreenFilter = true;
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated screen keeps the bean it was
        // already showing.
        if (savedInstanceState != null) {
            chargeBean = (ChargeBean) savedInstanceState.getSerializable("mChargeBean");
        }else {
            chargeBean = (ChargeBean) getIntent().getSerializableExtra("chargeBean");
        }
        // The binding must exist before checkLanguageChange, which either writes into its views or
        // finishes when the bean is missing.
        binding = ActRechargePackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        checkLanguageChange();
        // The callback does not check isSuccess: on any outcome it reports RESULT_OK with
        // shouldRefresh=true to the caller and closes this screen.
        PurchaseManager.getInstance().setPayCallback((isSuccess, message) -> {
            Intent intent = new Intent();
            intent.putExtra("shouldRefresh", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }


    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            chargeBean = (ChargeBean) savedInstanceState.getSerializable("mChargeBean");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written under the key that onCreate and onRestoreInstanceState read back; a null bean is
        // stored as null.
        outState.putSerializable("mChargeBean",chargeBean);
        super.onSaveInstanceState(outState);
    }

    private void checkLanguageChange() {
        // Without a bean nothing can be shown, so the screen closes before any listener or link is
        // set up.
        if (chargeBean == null) {
            finish();
            return;
        }
        binding.titleBar.setTitleText(chargeBean.mContent);
        binding.packName.setText(chargeBean.mContent);
        // Counts are passed as format arguments into localized templates; rule_desc_1 takes four
        // values, in the order coin, daily gift vouchers, gift day count, voucher.
        binding.coinNumPlus.setText(APP.getFormattedString(R.string.charge_coin_num_plus, new Object[]{chargeBean.mCoin}));
        binding.voucherNum.setText(APP.getFormattedString(R.string.charge_voucher_num, new Object[]{chargeBean.mVoucher}));
        binding.amount.setText(String.valueOf(chargeBean.mAmount));
        binding.coinUnit.setText(chargeBean.mCoinUnit);
        binding.priceAmount.setText(String.valueOf(chargeBean.mAmount));
        binding.priceUnit.setText(chargeBean.mCoinUnit);
        binding.coinCount.setText(String.valueOf(chargeBean.mCoin));
        binding.voucherCount.setText(String.valueOf(chargeBean.mVoucher));
        binding.coinDesc.setText(APP.getFormattedString(R.string.get_some_icoins, new Object[]{chargeBean.mCoin}));
        binding.voucherDesc.setText(APP.getFormattedString(R.string.get_some_ivouchers_per_day, new Object[]{chargeBean.mGiftVoucherPerDay}));
        binding.ruleText.setText(APP.getFormattedString(R.string.rule_desc_1, new Object[]{chargeBean.mCoin, chargeBean.mGiftVoucherPerDay,chargeBean.mGiftDayNum, chargeBean.mVoucher}));
        binding.subscribeBtn.setOnClickListener(this::onSubscribeBtnClick);
        clearCurrentActivity();
    }

    /**
     * Turns the two "|"-delimited parts of the rule text into links to the legal provision and policy pages.
     */
    private void clearCurrentActivity() {
        // The resource marks the two link targets with four bar characters. Each index is taken in
        // the marked string and then shifted by the number of bars before it (0, 1, 2, 3) so it
        // matches the stripped string. For "a|bc|d|ef|g" the bars sit at 1, 4, 6 and 9, giving
        // spans [1,3) and [4,6), which are "bc" and "ef" in "abcdefg".
        String ruleDesc = APP.getString(R.string.rule_desc_3);
        int linkTargetStart1 = ruleDesc.indexOf("|");
        int linkTargetEnd1 = ruleDesc.indexOf("|", linkTargetStart1 + 1) - 1;
        int linkTargetStart2 = ruleDesc.indexOf("|", linkTargetEnd1 + 2) - 2;
        int linkTargetEnd2 = ruleDesc.lastIndexOf("|") - 3;
        SpannableString cs = new SpannableString(ruleDesc.replaceAll("\\|", ""));
        ActivityLinkSpan ActivityLinkSpanLegalProvision = new ActivityLinkSpan(ActivityLegalProvision.class);
        ActivityLinkSpan ActivityLinkSpanPolicy = new ActivityLinkSpan(ActivityPolicy.class);
        // With fewer than four bars the computed indexes fall out of range and setSpan throws; the
        // method then returns and ruleLinksText is left as it was.
        try {
            cs.setSpan(ActivityLinkSpanLegalProvision, linkTargetStart1, linkTargetEnd1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            cs.setSpan(ActivityLinkSpanPolicy, linkTargetStart2, linkTargetEnd2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        binding.ruleLinksText.setText(cs);
        // LinkMovementMethod routes taps to the spans' onClick; the transparent highlight removes
        // the press background from the linked text.
        binding.ruleLinksText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ruleLinksText.setHighlightColor(Color.TRANSPARENT);
    }

    public void onSubscribeBtnClick(View view) {
        if (chargeBean==null){
            return;
        }
        String feeId = chargeBean.mFeeID;
        // For this one fee ID, the product ID sent to PurchaseManager has "coins" changed to
        // "coin"; the tracked event below still reports the unchanged mFeeID.
        if ("ireader_renew_coins_1_fee_usd_lx4d99".equals(feeId)) {
            feeId = feeId.replace("coins", "coin");
        }
        String price = chargeBean.mDoloar + "";
        String subwayName = chargeBean.mFeeID;
        EventTracker.trackEvent(StartPay.Companion.getStarPayEvent("36", price, subwayName, "recharge", "none"));
        // The outcome does not come back here; it arrives through the pay callback set in
        // onCreate.
        PurchaseManager.getInstance().startPay(true,feeId, String.valueOf(chargeBean.mDoloar),"recharge");

    }

    @Override
    public int getStatusBarColor() {
        return APP.getColor(R.color.app_theme_color);
    }


    /**
     * Clickable span that opens the given activity from whichever activity APP reports as current,
     * using a left-slide transition.
     */
    public static class ActivityLinkSpan extends ClickableSpan {

        public Class<? extends Activity> targetActivity;

        public ActivityLinkSpan(Class<? extends Activity> targetActivity) {
            this.targetActivity = targetActivity;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(APP.getCurrActivity(), targetActivity);
            APP.getCurrActivity().startActivity(intent);
            Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(APP.getResources().getColor(R.color.md_text_color));
            super.updateDrawState(ds);
        }
    }
}
