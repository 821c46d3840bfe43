/*
 * Maps the recharge list response through Gson by field name; @Keep stops shrinking tools from
 * renaming those fields. It carries the regular coin packages, a VIP item, an activity time window
 * with a countdown, and renewal coin offers whose numbers arrive as strings. toChargeBean converts
 * a RenewCoin into a ChargeBean, the same type the items list holds.
 */
package com.torbedor.iReader.nativeBookStore.model;

import androidx.annotation.Keep;

import util.StringUtil;

import com.google.gson.annotations.SerializedName;
import com.torbedor.read.kt.model.VipItem;

import java.util.ArrayList;

@Keep
public class RechargeListBean {
    public ArrayList<ChargeBean> items;
    public VipItem vip_items;
    public ActiveTime act_time;
    public ArrayList<RenewCoin> renewcoin_items;

    public class ActiveTime {
        public String act_start;
        public String act_end;
        public long count_down;
    }

    /**
     * Unlike ChargeBean, its amount, coin, voucher and recommend fields are strings, which
     * toChargeBean parses into numbers.
     */
    public class RenewCoin {
        @SerializedName("id")
        public String mID;//计费 id
        @SerializedName("googleplay_feeid")
        public String mFeeID;//google play 计费代码

        @SerializedName("all_gift_amount")
        public String mVoucher;
        @SerializedName("gift_days")
        public String mGiftDayNum;
        @SerializedName("everyday_gift_amount")
        public String mGiftVoucherPerDay;
        @SerializedName("actual_amount")
        public String mAmount;

        @SerializedName("actual_coin")
        public String mCoin;
        @SerializedName("actual_dolar")
        public double mDoloar;
        @SerializedName("currency")
        public String mCurrency;//美元 人民币
        @SerializedName("content")
        public String mContent;
        @SerializedName("actual_amount_show")
        public String mAmoutShow;
        /**
         * Defaults to "0", so an offer without is_recommend converts to a recommend value of 0.
         */
        @SerializedName("is_recommend")
        public String mIsRecommend = "0";//是否为默认选择
        @SerializedName("order")
        public int mOrder;

        @SerializedName("currency_symbol")
        public CurrencySymbol mCurrencySymbol;


        /**
         * Copies field by field inside one try block, so the first unparsable number stops the
         * copying but the partly filled bean is still returned. For example, a non-numeric
         * actual_amount throws at the Double parse. That leaves coin, currency, fee id, id,
         * dollars, voucher, gift days and coin unit unset, while content, recharge type and
         * display amount have already been copied. mOrder is never carried over.
         */
        public ChargeBean toChargeBean(){
            ChargeBean chargeBean = new ChargeBean();
            try {

                if (StringUtil.isNotEmpty(mIsRecommend)){
                    chargeBean.mIsRecommend = Integer.parseInt(mIsRecommend);
                }
                chargeBean.mContent = mContent;
                // Marks the bean as built from a renewal offer; ChargeBean.parse leaves this field
                // at 0.
                chargeBean.mRechargeType = 1;
                chargeBean.mAmoutShow = mAmoutShow;
                chargeBean.mAmount = Double.parseDouble(mAmount);
                chargeBean.mCoin = Integer.parseInt(mCoin);
                chargeBean.mCurrency = mCurrency;
                chargeBean.mFeeID = mFeeID;
                chargeBean.mID = mID;
                chargeBean.mDoloar = mDoloar;
                chargeBean.mVoucher = Integer.parseInt(mVoucher);
                chargeBean.mGiftDayNum = mGiftDayNum;
                chargeBean.mGiftVoucherPerDay = mGiftVoucherPerDay;
                // The currency symbol object is optional; without it, mCoinUnit stays null.
                if (mCurrencySymbol != null) {
                    chargeBean.mCoinUnit = mCurrencySymbol.unit;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return chargeBean;
        }

    }

    public class CurrencySymbol {
        public String unit;
        public int order;
    }
}
