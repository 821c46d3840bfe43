/*
 * Drives the recharge page. loadRechargeList fetches the charge items, inserts an optional
 * renew-coin item and VIP item at the positions the server gives, and passes the countdown dates
 * and items to the ChargePageView on the main thread. renderChargeItems builds one row per item:
 * items with a positive recharge type open a pack activity, and other items either start Google
 * billing (TYPE_VIP_RECHARGE) or create a server order whose id is kept in orderId. queryOrder
 * later checks that stored order and clears orderId, so a repeated call does nothing. Exposure and
 * click results are reported through SensorsTracker.
 */
package app.bookstore.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import analytics.SensorsTracker;

import billing.PurchaseManager;

import http.RawResponse;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.feedback.ActivityFeedBack;
import com.torbedor.iReader.nativeBookStore.activity.ActivityRechargePack;
import com.torbedor.iReader.nativeBookStore.fragment.RechargeListFragment;
import com.torbedor.iReader.nativeBookStore.model.ChargeBean;
import com.torbedor.iReader.nativeBookStore.model.RechargeListBean;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineRelativeLayout;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.kt.ActivityRechargePackDesc;
import com.torbedor.read.kt.model.VipItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import contract.ChargePageView;

import api.ApiRequest;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;

import util.StringUtil;

import locale.LocaleUtil;

import jump.JumpHelper;

/**
 * 充值的控制层，充值界面使用
 */
public class RechargePresenter {
    /**
     * 充值页面类型
     */
    public static final int TYPE_RECHARGE_PACK = 75;
    /**
     * 充值页面类型：Google支付
     */
    public static final int TYPE_VIP_RECHARGE = 36;

    @NonNull
    public final ChargePageView view;
    /**
     * Sent with the list and order requests, reported as "type" in exposure events, and compared
     * with TYPE_VIP_RECHARGE to choose Google billing or a server-created order.
     */
    public final int type;

    /**
     * 字体
     */
    public Typeface cherryTypeface;

    /**
     * 拉单口id
     */
    public String orderId;

    /**
     * 关闭状态
     */
    public final AtomicBoolean detached = new AtomicBoolean(false);

    /**
     * Read by both list callbacks so that a response arriving after the flag is set to true is
     * dropped without touching the view.
     */
    public AtomicBoolean getDetached() {
        return detached;
    }

    /**
     * 支付方式
     */
    public String payChannel = "GooglePay";

    /**
     * 充值列表
     */
    public List<ChargeBean> chargeItems;

    /**
     * Google支付中
     */
    public boolean isPaying;

    /**
     * Read only by trackPayResult; when null, the reported amount falls back to 0.0 and the
     * billing id to an empty string.
     */
    public ChargeBean selectedCharge;

    public RechargeListFragment rechargeFragment;


    /**
     * If the font asset cannot be loaded, the exception is only printed and cherryTypeface stays
     * null, so the price views get a null typeface.
     */
    public RechargePresenter(@NonNull ChargePageView view, int type) {
        this.view = view;
        this.type = type;
        try {
            this.cherryTypeface = Typeface.createFromAsset(APP.getAppContext().getAssets(), "CherryDin.OTF");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors used from the anonymous callbacks below; setOrderId returns the value it
     * stored.
     */
    public static ChargePageView getView(RechargePresenter presenter) {
        return presenter.view;
    }

    public static void trackPayResultFor(RechargePresenter presenter, String code) {
        presenter.trackPayResult(code);
    }

    public static String setOrderId(RechargePresenter presenter, String orderId) {
        presenter.orderId = orderId;
        return orderId;
    }


    /**
     * 数据加载
     */
    public void loadRechargeList() {

        // Shows the refresh state before the request; the callback replaces it with either the
        // error page or the list.
        view.showRefreshing();

        ApiCall<Result<RechargeListBean>> request = new ApiRequest()
                .getRechargeList("recharge",type);

        request.enqueue(new ApiCallback<Result<RechargeListBean>>(){

            @Override
            public void onResponse(ApiCall<Result<RechargeListBean>> call, @NonNull ApiResponse<Result<RechargeListBean>> response) {
                if (getDetached().get()) {
                    return;
                }

                Result<RechargeListBean> result = response.body() ;
                // A missing body, a non-ok result or a null payload all lead to the error page;
                // error_code is "null" only when there is no body at all, otherwise it is the
                // server result code.
                if (result == null || !result.isOk() || result.body == null) {
                    // 使用错误页
                    view.showError();
                    SensorsTracker.INSTANCE.trackEvent("top_up_expose", new Object[]{
                            "source", SensorsTracker.getSourceToRecharge(),
                            "is_normal_expose", false,
                            "error_code",  result == null ? "null" : String.valueOf(result.code)
                    });
                    return;
                }

                RechargeListBean rechargeList = result.body;
                RechargeListBean.ActiveTime activeTime = rechargeList.act_time;
                long countDown = 0;
                String actStart = "";
                String actEnd = "";
                if (activeTime != null) {
                    countDown = activeTime.count_down;
                    // Dates are formatted only for a running countdown; with count_down 0 both
                    // stay empty strings.
                    if (countDown != 0) {
                        try {
                            // Keeps the first ten characters and turns '-' into '.'; if a value is
                            // shorter than ten characters or null, substring throws and the raw
                            // values are used instead.
                            actStart = activeTime.act_start.substring(0, 10).replace("-", ".");
                            actEnd = activeTime.act_end.substring(0, 10).replace("-", ".");
                        } catch (Throwable e) {
                            actStart = activeTime.act_start;
                            actEnd = activeTime.act_end;
                        }
                    }
                }

                ArrayList<RechargeListBean.RenewCoin> coinItems = rechargeList.renewcoin_items;
                VipItem vipItem = rechargeList.vip_items;

                // Creates the list when the server sends none, so the inserts below always have a
                // target.
                if (rechargeList.items == null) {
                    rechargeList.items = new ArrayList<>(2);
                }
                RechargeListBean.RenewCoin renewCoinItem = null;

                // Only the first renew-coin entry is used; any others are ignored.
                if (coinItems != null && !coinItems.isEmpty()) {
                    renewCoinItem = coinItems.get(0);
                }

                // When both extras exist, the one with the smaller order is inserted first, so
                // each lands at its own index in the final list. Example: base [a,b,c] with renew
                // order 0 and VIP order 2 gives [R,a,b,c] and then [R,a,V,b,c]. Each order must
                // lie between 0 and the list size at the moment of its insert, because
                // List.add(index) throws otherwise.
                if (vipItem != null && renewCoinItem != null && vipItem.isValid()) {
                    if (renewCoinItem.mOrder < vipItem.getOrderInt()) {
                        rechargeList.items.add(renewCoinItem.mOrder, renewCoinItem.toChargeBean());
                        rechargeList.items.add(vipItem.getOrderInt(), vipItem.toChargeBean());
                    } else {
                        rechargeList.items.add(vipItem.getOrderInt(), vipItem.toChargeBean());
                        rechargeList.items.add(renewCoinItem.mOrder, renewCoinItem.toChargeBean());
                    }
                } else {
                    if (renewCoinItem != null) {
                        rechargeList.items.add(renewCoinItem.mOrder, renewCoinItem.toChargeBean());
                    }
                    if (vipItem != null && vipItem.isValid()) {
                        rechargeList.items.add(vipItem.getOrderInt(), vipItem.toChargeBean());
                    }
                }

                // Copies the values into effectively final locals so the lambda can capture them.
                long countDownValue = countDown;
                String startValue = actStart;
                String endValue = actEnd;
                // Posts both view updates to the main handler, because this callback is not
                // assumed to run on the UI thread.
                APP.postToMainHandler(() -> {
                    getView(RechargePresenter.this).showActiveTime(countDownValue, startValue, endValue);
                    getView(RechargePresenter.this).showChargeList(rechargeList.items);
                });
            }

            @Override
            public void onFailure(ApiCall<Result<RechargeListBean>> call, Throwable e) {
                // Same detach check as onResponse; a transport failure is reported with error_code
                // "net_error".
                if (getDetached().get()) {
                    return;
                }
                // 使用错误页
                view.showError();
                SensorsTracker.INSTANCE.trackEvent("top_up_expose", new Object[]{
                        "source", SensorsTracker.getSourceToRecharge(),
                        "is_normal_expose", false,
                        "error_code",  "net_error"
                });
            }
        });
    }

    /**
     * Drops the fragment reference and reports that the user came back to the top-up page.
     */
    public void onTopUpReturn() {
        rechargeFragment = null;
        SensorsTracker.INSTANCE.trackEvent("topup_return", new Object[]{
                "source", SensorsTracker.getSourceToRecharge()});
    }


    /**
     * 查询订单状态，成功时提示购买成功
     */
    public void queryOrder() {
        // Runs only when createOrder has stored a non-empty order id.
        if (StringUtil.isNotEmpty(orderId)) {
            ApiCall<RawResponse> request = new ApiRequest().getOrderStatus(orderId);
            request.enqueue(new ApiCallback<RawResponse>() {

                @Override
                public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                    //防止重复查询
                    setOrderId(RechargePresenter.this, "");
                    // Stays -1 when the body is missing, when the JSON has no "body" object, or
                    // when parsing throws; optInt gives 0 when "status" is absent. Only a status
                    // of 1 shows the success toast.
                    int status = -1;
                    try {
                        if (response.body() != null) {
                            JSONObject rootJson = new JSONObject(response.body().string());
                            JSONObject body = rootJson.optJSONObject("body");
                            if (body != null) {
                                status = body.optInt("status");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, so the main-thread post happens even after a parse
                        // error; it shows a toast only when the status is 1.
                        final int finalStatus = status;
                        APP.postToMainHandler(() -> {
                            if (finalStatus == 1) {
                                APP.showToast(R.string.vip_buy_succ);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(ApiCall<RawResponse> call, Throwable e) {
                    // The id is cleared on failure as well, so a later queryOrder call does not
                    // repeat the request.
                    setOrderId(RechargePresenter.this, "");
                }
            });

        }
    }

    /**
     * 文字提示绑定
     */
    public void bindTipText() {
        // Returns without changes when the page has no root view yet.
        if (view.getRootView() == null) {
            return;
        }
        final Resources resources = view.getPageResources();
        String tip = resources.getString(R.string.charge_tip_2);
        TextView charge_user_tip_2 = view.getRootView().findViewById(R.id.charge_user_tip_2);

        // The resource text marks the clickable part with two '|' characters. Example: "ab|cd|"
        // gives start 2 and end 5; after the marks are removed the text is "abcd", and the span
        // runs from 2 to end-1 = 4, which covers "cd". The -1 accounts for the first mark that was
        // removed.
        int start = tip.indexOf("|");
        int end = tip.lastIndexOf("|");
        tip = tip.replaceAll("\\|", "");
        SpannableString spannableString = new SpannableString(tip);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the feedback page from the current activity with a push-left transition.
                Intent intent = new Intent(APP.getCurrActivity(), ActivityFeedBack.class);
                APP.getCurrActivity().startActivity(intent);
                Util.overridePendingTransition(APP.getCurrActivity(),
                        R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.md_text_color));
                super.updateDrawState(ds);
            }
        };

        try {
            // With no '|' in the text, start and end are -1 and setSpan throws; the method then
            // returns without setting the text.
            spannableString.setSpan(clickableSpan, start, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        charge_user_tip_2.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; a highlight color of 0
        // makes the pressed state transparent.
        charge_user_tip_2.setMovementMethod(LinkMovementMethod.getInstance());
        charge_user_tip_2.setHighlightColor(0);
    }


    /**
     * Passes no fragment, so row clicks fall back to the current activity.
     */
    public void renderCharges(List<ChargeBean> list, LinearLayout chargeLayout) {
        renderChargeItems(list, chargeLayout, null);
    }

    /**
     * 刷新充值布局
     *
     * @param list
     * @param chargeLayout
     */
    @SuppressLint("StringFormatInvalid")
    public void renderChargeItems(List<ChargeBean> list, LinearLayout chargeLayout, RechargeListFragment fragment) {
        // Each row is in its own try, so one bad item is skipped after its stack trace is printed.
        // The row is added to the layout before its texts are set, so a row that throws partway
        // can still appear partly filled.
        for (ChargeBean itemData : list) {
            try {

                BottomLineRelativeLayout itemLayout = (BottomLineRelativeLayout) LayoutInflater.from(APP.getAppContext()).inflate(R.layout.google_charge_layout_item, chargeLayout, false);
                TextView coin_num = (TextView) itemLayout.findViewById(R.id.coin_num);
                TextView coin_gift = (TextView) itemLayout.findViewById(R.id.coin_gift);
                TextView coin_gift_active = (TextView) itemLayout.findViewById(R.id.coin_gift_active);
                TextView tv_charge = (TextView) itemLayout.findViewById(R.id.tv_charge);
               // Gets null when the font failed to load in the constructor.
               tv_charge.setTypeface(cherryTypeface);
                TextView tv_charge_unit = (TextView) itemLayout.findViewById(R.id.tv_charge_unit);
                LinearLayout gift_content = (LinearLayout) itemLayout.findViewById(R.id.gift_content);
                View iv_charge_tag = itemLayout.findViewById(R.id.iv_charge_tag);
                View active_iv = itemLayout.findViewById(R.id.active_iv);
                chargeLayout.addView(itemLayout);

               itemLayout.setOnClickListener(view -> {
                    // 充值包跳转详情页，不做统计

                    if (itemData.mRechargeType > 0) {
                        // 防止连点
                        if (Util.doubleClickFilter(1000)) {
                            return;
                        }

                        // A recharge type of 1 opens ActivityRechargePack; any other positive type
                        // opens ActivityRechargePackDesc.
                        Class pageClass = itemData.mRechargeType == 1 ? ActivityRechargePack.class : ActivityRechargePackDesc.class;
                        Intent intent = null;
                        // The fragment is preferred so the result (request code 666) returns to
                        // it; without a fragment the current activity is used, and if there is
                        // none, no intent is built and the click does nothing.
                        if (fragment != null) {
                            intent = new Intent(fragment.getActivity(), pageClass);
                       } else {
                            Activity activity = APP.getCurrActivity();
                            if (activity != null) {
                                intent = new Intent(activity, pageClass);
                            }
                        }
                        if (intent != null) {
                            intent.putExtra("chargeBean", itemData);

                            VipItem vipItem = itemData.mVipItem;
                            // The VIP payload is attached only when the item carries a VIP item
                            // with a non-empty fee id.
                            if (vipItem != null && StringUtil.isNotEmpty(vipItem.getFee_id())) {
                                intent.putExtra("P_VIP_DATA", itemData.mVipItem);
                            }

                            if (fragment != null) {
                                fragment.startActivityForResult(intent, 666);
                                Util.overridePendingTransition(fragment.getActivity());
                            } else {
                                Activity activity = APP.getCurrActivity();
                                if (activity != null) {
                                    activity.startActivityForResult(intent, 666);
                                    Util.overridePendingTransition(activity);
                                }
                            }
                        }
                        // This return skips the analytics event at the end of the handler, so pack
                        // clicks are not counted.
                        return;
                    } else {
                        // TYPE_VIP_RECHARGE pays through PurchaseManager with the fee id and
                        // price; any other page type asks the server to create an order.
                        if (type == TYPE_VIP_RECHARGE) {
                            // Google支付入口
                            PurchaseManager.getInstance().startPay(false, itemData.mFeeID,
                                    String.valueOf(itemData.mDoloar), "recharge");
                        } else {
                            createOrder(itemData.mFeeID, type);
                        }
                    }

                    BEvent.gaEvent("chargepage", "charge", itemData.mFeeID, null);
                });

                // The price is split only when a display string exists; otherwise the price views
                // keep their layout defaults.
                if (StringUtil.isNotEmpty(itemData.mAmoutShow)) {

                    setPriceText(tv_charge_unit, tv_charge, itemData.mAmoutShow);

                }

                // A recommended row shows its marker, hides the bottom divider and uses the
                // highlighted background.
                if (itemData.mIsRecommend == 1) {
                    active_iv.setVisibility(View.VISIBLE);
                    itemLayout.setLineEnable(false);
                    ViewCompat.setBackground(itemLayout, view.getPageResources().getDrawable(R.drawable.bg_charge_btn_recommend));
                } else {
                    active_iv.setVisibility(View.INVISIBLE);
                }
                // Pack rows show the server content text; only type 1 adds the coin and voucher
                // lines side by side.
                if (itemData.mRechargeType > 0) {
                    coin_num.setText(itemData.mContent);
                    if (itemData.mRechargeType == 1) {
                        gift_content.setOrientation(LinearLayout.HORIZONTAL);
                        coin_gift.setVisibility(View.VISIBLE);
                        coin_gift.setText(APP.getFormattedString(R.string.charge_coin_num_plus, new Object[]{itemData.mCoin}));
                        coin_gift_active.setVisibility(View.VISIBLE);
                        coin_gift_active.setText(APP.getFormattedString(R.string.charge_voucher_num, new Object[]{itemData.mVoucher}));
                    }

                } else {
                    // Coin rows use only the first gift entry, showing a base-gift line and a
                    // voucher line when each is non-zero.
                    coin_num.setText(String.format(view.getPageResources().getString(R.string.charge_coin_num), itemData.mCoin));
                    if (itemData.mGifts != null && itemData.mGifts.size() > 0) {
                        ChargeBean.ChargeGift gift = itemData.mGifts.get(0);
                        if (gift.mBaseGift != 0) {
                            iv_charge_tag.setVisibility(View.VISIBLE);
                            coin_gift.setVisibility(View.VISIBLE);
                            coin_gift.setText(String.format(view.getPageResources().getString(R.string.google_charge_gift_tip),
                                    gift.mBaseGift));
                        }

                        if (gift.mVoucher != 0) {
                            iv_charge_tag.setVisibility(View.VISIBLE);
                            coin_gift_active.setVisibility(View.VISIBLE);
                            // The "first_recharge" gift name selects the first-recharge wording;
                            // any other name uses the activity wording.
                            if (gift.mName.equals("first_recharge")) {
                                coin_gift_active.setText(String.format(view.getPageResources().getString(R.string.google_charge_gift_firtst_tip),
                                        gift.mVoucher));
                            } else {
                                coin_gift_active.setText(String.format(view.getPageResources().getString(R.string.google_charge_gift_active_tip),
                                        gift.mVoucher));
                            }
                        }

                        // When both lines are shown, the voucher line gets a leading "+" so the
                        // two read as a sum.
                        if (gift.mBaseGift != 0 && gift.mVoucher != 0) {
                            coin_gift_active.setText("+" + coin_gift_active.getText());
                        }
                    }
                    // Language codes starting with "zh-" keep the gift lines in a row; all others
                    // stack them.
                    if (LocaleUtil.getLanguage().startsWith("zh-")) {//中文
                        gift_content.setOrientation(LinearLayout.HORIZONTAL);
                    } else {//其他语言 竖向排列
                        gift_content.setOrientation(LinearLayout.VERTICAL);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exposure is reported once for the whole list, including rows that failed to render.
        trackExpose(list);
    }

    /**
     * 上报充值项曝光，金额与计费id分别以逗号分隔
     */
    private void trackExpose(List<ChargeBean> list) {
        // typeStringBuilder collects prices and is sent as "amount", while amountStringBuilder
        // collects fee ids and is sent as "billing_id". Each value is preceded by a comma and
        // substring(1) drops the first one: items (0.99, a) and (4.99, b) give "0.99,4.99" and
        // "a,b". An empty or null list sends empty strings.
        StringBuilder typeStringBuilder = new StringBuilder();
        StringBuilder amountStringBuilder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (ChargeBean itemData : list) {
                typeStringBuilder.append(",");
                typeStringBuilder.append(itemData.mDoloar);
                amountStringBuilder.append(",");
                amountStringBuilder.append(itemData.mFeeID);
            }
        }
        SensorsTracker.INSTANCE.trackEvent("top_up_expose", new Object[]{
                "source", SensorsTracker.getSourceToRecharge(),
                "type", String.valueOf(type),
                "amount", typeStringBuilder.length() == 0 ? "" : typeStringBuilder.substring(1),
                "billing_id", amountStringBuilder.length() == 0 ? "" : amountStringBuilder.substring(1),
                "is_normal_expose", true,
                "error_code", "0"
        });
    }

    /**
     * Splits a display price at its first digit. Example: "US$9.99" gives index 3, so the unit
     * view shows "US$" and the amount view shows "9.99". When the first character is a digit, or
     * there is no digit, index stays 0 and the whole string goes to the amount view while the unit
     * view keeps its current visibility.
     */
    private void setPriceText(@NonNull TextView tv_charge_unit, @NonNull TextView tvCharge, @NonNull String price) {
        int index = 0;
        for (int i = 0; i < price.toCharArray().length; i++) {
            if (price.toCharArray()[i] >= '0' && price.toCharArray()[i] <= '9') {
                index = i;
                break;
            }
        }

        if (index > 0) {
            tv_charge_unit.setVisibility(View.VISIBLE);
            tv_charge_unit.setText(price.substring(0, index));
            tvCharge.setText(price.substring(index));
        } else {
            tvCharge.setText(price);
        }
    }

    /**
     * 创建订单并跳转支付页
     *
     * @param feeId
     * @param type
     */
    private void createOrder(String feeId, int type) {
        // The progress dialog is hidden in both callbacks; in onResponse this happens before any
        // parsing.
        APP.showEmptyProgressDialog();
        ApiCall<RawResponse> request = new ApiRequest()
                .createOrder(feeId, type);
        request.enqueue(new ApiCallback<RawResponse>() {

            @Override
            public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                APP.hideProgressDialog();
                // A null body hides the dialog but reports nothing.
                if (response.body() != null) {
                    try {
                        JSONObject rootJson = new JSONObject(response.body().string());
                        JSONObject body = rootJson.optJSONObject("body");
                        if (body != null) {
                            JSONObject data = body.optJSONObject("data");
                            if (data != null) {
                                // Stores the order id for a later queryOrder call, then opens the
                                // payment URL returned by the server.
                                setOrderId(RechargePresenter.this, data.optString("order_id"));
                                JumpHelper.open(APP.getCurrActivity(), true, data.optString("jump_url"));
                            }
                        }
                        // Reports the server code; only "0" counts as a normal result in
                        // trackPayResult. A parse error is reported as "ex_error".
                        trackPayResult(rootJson.optString("code"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        trackPayResult("ex_error");
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<RawResponse> call, Throwable e) {
                APP.hideProgressDialog();
                trackPayResult("net_error");
            }
        });
    }

    /**
     * Sends the click result with the current payChannel and selectedCharge; is_normal_expose is
     * true only when the code is "0".
     */
    private void trackPayResult(String code) {
        SensorsTracker.INSTANCE.trackEvent("top_up_click", new Object[]{
                "source", SensorsTracker.getSourceToRecharge(),
                "type", payChannel,
                "amount", selectedCharge != null ? selectedCharge.mDoloar : 0.0,
                "billing_id", selectedCharge != null ? selectedCharge.mFeeID : "",
                "is_normal_expose", "0".equals(code),
                "error_code", code
        });
    }
}
