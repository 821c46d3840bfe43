/*
 * Describes one purchasable coin package: its currency, store fee code, price, coin and voucher
 * amounts, and a list of bonus gifts. parse fills the JSON-keyed fields from a JSONObject. It does
 * not read mContent, mCoinUnit, mGiftDayNum, mGiftVoucherPerDay or mRechargeType;
 * RenewCoin.toChargeBean sets those instead. Both the bean and its nested ChargeGift implement
 * Serializable with fixed version ids.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.google.gson.annotations.SerializedName;
import com.torbedor.read.kt.model.VipItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeBean implements Serializable {
    public static final long serialVersionUID = 3859440991325386301L;
    @SerializedName("currency")
    public String mCurrency;//美元 人民币
    @SerializedName("fee_id")
    public String mFeeID;//google play 计费代码
    public String mContent;
    @SerializedName("amount")
    public double mAmount;
    @SerializedName("id")
    public String mID;//计费 id
    @SerializedName("dolar")
    public double mDoloar;
    @SerializedName("coin")
    public int mCoin;
    public String mCoinUnit;
    @SerializedName("voucher")
    public int mVoucher;
    public String mGiftDayNum;
    public String mGiftVoucherPerDay;
    /**
     * Left at 0 by parse and set to 1 by RenewCoin.toChargeBean, so its value shows which path
     * built the bean.
     */
    public int mRechargeType;
    @SerializedName("corner")
    public String mCorner;
    @SerializedName("amount_show")
    public String mAmoutShow;
    @SerializedName("is_recommend")
    public int mIsRecommend;//是否为默认选择

    @SerializedName("gifts")
    public ArrayList<ChargeGift> mGifts;

    public VipItem mVipItem;

    /**
     * One bonus attached to a package, made of a base gift amount, a voucher amount and a display
     * name.
     */
    public static class ChargeGift implements Serializable {

        public static final long serialVersionUID = 4384671708093135894L;

        @SerializedName("base_gift")
        public int mBaseGift;

        @SerializedName("voucher")
        public int mVoucher;

        @SerializedName("name")
        public String mName;
    }

    /**
     * Missing scalar keys take the opt* defaults: empty string, 0, or NaN for the doubles. gifts,
     * however, must be present as an array. Without it, optJSONArray returns null and the loop's
     * length call throws. A non-object element makes getJSONObject throw. Both exceptions reach
     * the caller through throws Exception.
     */
    public static ChargeBean parse(JSONObject jsonObject) throws Exception {
        ChargeBean chargeBean = new ChargeBean();
        chargeBean.mCurrency = jsonObject.optString("currency");
        chargeBean.mFeeID = jsonObject.optString("fee_id");
        chargeBean.mAmount = jsonObject.optDouble("amount");
        chargeBean.mID = jsonObject.optString("id");
        chargeBean.mDoloar = jsonObject.optDouble("dolar");
        chargeBean.mCoin = jsonObject.optInt("coin");
        chargeBean.mCorner = jsonObject.optString("corner");
        chargeBean.mAmoutShow = jsonObject.optString("amount_show");
        chargeBean.mIsRecommend = jsonObject.optInt("is_recommend");

        // The list is created before the loop, so a successful parse always yields a non-null
        // mGifts, empty when the array has no elements.
        chargeBean.mGifts = new ArrayList<ChargeGift>();
        JSONArray giftsArray = jsonObject.optJSONArray("gifts");
        for (int i = 0; i < giftsArray.length(); i++) {
            ChargeGift chargeGift = new ChargeGift();
            JSONObject giftJsonObject = giftsArray.getJSONObject(i);
            chargeGift.mBaseGift = giftJsonObject.optInt("base_gift");
            chargeGift.mVoucher = giftJsonObject.optInt("voucher");
            chargeGift.mName = giftJsonObject.optString("name");
            chargeBean.mGifts.add(chargeGift);
        }

        chargeBean.mVoucher = jsonObject.optInt("voucher");
        return chargeBean;
    }
}
