/*
 * Runs a Google Play purchase and reports it to the backend, with all state kept in one shared
 * instance. startPay checks its input and stores sku, amount and type. startPurchase first replays
 * any cached failed notify for the same sku; otherwise it checks the billing connection and
 * launches the purchase flow. After a purchase, purchase and notifyServer post the token to the
 * backend. On success the code fires callbacks and analytics; on failure it consumes or
 * acknowledges the purchase and retries the notify after a delay, up to a limit. Failed notifies
 * are stored as JSON in preferences, keyed by token, expire after 30 minutes, and are replayed by
 * restoreFailedPay and restorePendingPays.
 */
package billing;

import androidx.annotation.NonNull;

import util.StringUtil;

import com.android.vending.billing.BillingManager;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import app.backup.BillingListener;
import com.appsflyer.AppsFlyerLib;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.PayFailure;
import com.torbedor.read.kt.statistic.model.PaySuccess;
import com.torbedor.read.kt.statistic.model.StartPay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.SensorsTracker;
import analytics.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.track.EventTracker;

import pay.PayNotifier;

import fee.FeeBase;

public class PurchaseManager extends FeeBase {
    /**
     * Preferences key for one JSON object that maps each purchase token to {sku, amount, isRenew,
     * lastTime}. saveFailedPay writes it, removeFailedPay and the restore methods prune it.
     */
    public static final String FAILED_PAY_INFO_KEY = "sKeyFailedPayInfo";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. isExpired drops cached entries whose lastTime is older than
     * this.
     */
    public static final long EXPIRE_MS = 30 * 60 * 1000L;
    public static final long RETRY_DELAY_MS = 2000L;
    /**
     * retryCount starts at 1 and each delayed retry adds 1. So the first request plus retries at
     * counts 2, 3 and 4 make four requests; a failure at count 4 reports CONSUM_FAIL and stops
     * reposting.
     */
    public static final int MAX_RETRY = 3;

    /**
     * Eagerly created shared instance, returned by getInstance; the field itself is public and not
     * final.
     */
    public static PurchaseManager instance = new PurchaseManager();

    /**
     * Shared by retryNotify, handleFailure and the response handler. startPurchase and a
     * successful notify reset it to 1.
     */
    public byte retryCount = 1;

    /**
     * Set just before initiatePurchaseFlow and cleared on any server callback, or when
     * notifyServer lacks sku or token. startPay refuses to start while it is true.
     */
    public volatile boolean purchasing;
    public BillingManager billingManager;
    public PayCallback payCallback;
    /**
     * Static, so it is shared across instances. It is set through setGpServiceAvailable and
     * cleared here whenever the billing connection is found down or release runs.
     */
    public static volatile boolean gpServiceAvailable;
    /**
     * Stops initBilling from creating a second BillingManager while one is pending. Only
     * setInitializing or release clear it.
     */
    public static volatile boolean initializing;
    public String feeChannel = "FeeGooglePlay";

    /**
     * Fields from subscription to amount describe the purchase in progress. resetState clears them
     * and notifyServer falls back to cached values when they are empty.
     */
    public boolean subscription;
    public String sku;
    public String token;
    public String orderId;
    public String payType;
    public String amount;
    /**
     * Token of the last successful notify. handleFailure will not re-notify this token.
     */
    public String lastToken;
    /**
     * Amount recorded per sku by startPay. release clears it.
     */
    @NonNull
    public final Map<String, String> skuAmounts = new HashMap<>();
    /**
     * Passed to initiatePurchaseFlow. trackPurchase treats a value of 1 for a sku as a free trial.
     */
    public final @NonNull Map<String, Integer> skuFlags = new HashMap<>();

    /**
     * Called only from the success branch of onPayResult, with the order id the server returned.
     */
    public interface PayCallback {
        void onResult(PayResult payResult, String orderId);
    }

    /**
     * notifyResult sends the ordinal, so the constant order matters: SUCCESS is 0, PAY_FAIL is 1
     * and CONSUM_FAIL is 2.
     */
    public enum PayResult {
        SUCCESS, PAY_FAIL, CONSUM_FAIL
    }

    public static PurchaseManager getInstance() {
        return instance;
    }

    public PurchaseManager() {
    }

    // 向服务端上报购买凭证
    public void purchase(String sku, String token, String amount, boolean subscription) {
        // Full notify, which shows a progress dialog; handleFailure instead calls notifyServer
        // with full set to false for a silent retry.
        notifyServer(sku, token, amount, subscription, true);
    }

    public void notifyServer(String sku, String token, String amount, boolean subscription, boolean full) {
        boolean fromCache = false; // sku、token或金额是否取自缓存
        if (StringUtil.isEmpty(sku)) {
            // Empty arguments are filled from the last purchase stored in AppConfig. A missing
            // amount defaults to "1".
            sku = AppConfig.INSTANCE.getString("LAST_GOOGLE_PURCHASE_SKU", "");
            fromCache = true;
        }

        if (StringUtil.isEmpty(token)) {
            token = AppConfig.INSTANCE.getString("LAST_GOOGLE_PURCHASE_TOKEN", "");
            fromCache = true;
        }

        if (StringUtil.isEmpty(amount)) {
            amount = AppConfig.INSTANCE.getString("LAST_GOOGLE_PURCHASE_AMOUNT", "1");
            fromCache = true;
        }

        // subscription is replaced from the cache only when at least one value came from it; the
        // passed value is the default.
        if (fromCache) {
            subscription = AppConfig.INSTANCE.getBoolean("LAST_GOOGLE_PURCHASE_IS_RENEW", subscription);
        }

        // Without sku and token nothing is sent. The dialog is hidden and purchasing cleared even
        // on a silent call.
        if (StringUtil.isEmpty(sku) || StringUtil.isEmpty(token)) {
            BEvent.logPayFailedInfoByFba("sku_null");
            purchasing = false;
            APP.hideProgressDialog();
            return;
        }

        if (full) {
            APP.showProgressDialog(APP.getString(R.string.progressing), false);
        }

        Map<String, String> params = new HashMap<>();
        params.put("fee_id", sku);
        params.put("token", token);
        params.put("fee", amount);
        params.put("pkg_name", APP.getPackageName());
        String orderFrom = SensorsTracker.getSourceToRecharge();
        params.put("order_from", orderFrom);

        params.put("act_id", actId);
        params.put("act_type", actType);

        // When the order came from the operation activity, recharge_page is forced to
        // "operationAct"; otherwise the stored page is sent.
        params.put("recharge_page", !"operationAct".equals(orderFrom) ? rechargePage : "operationAct");

        // sub_source is the activity id when one is set, else the tracker channel.
        params.put("sub_source", StringUtil.isNotEmpty(actId) ? actId : SensorsTracker.getChannel());

        // Effectively final copies are needed because the lambda captures them after the
        // parameters were reassigned.
        String finalToken = token;
        String finalSku = sku;
        String finalAmount = amount;
        boolean finalSubscription = subscription;
        String url = "https://api.bookapp.example/account/charge/googleplay/notify";
        // Code 5 means a response arrived and code 0 means the request failed. Any other code is
        // ignored, though purchasing is still cleared.
        RequestUtil.onPostData(url, params, (status, code, result) -> {
            purchasing = false;
            switch (code) {
                case 5:
                    int resultCode = -1;
                    String amount2 = "";
                    boolean accessSuccess = false;
                    try {
                        // Success needs JSON code 0, a body and a non-empty order_id. The orderId
                        // field is overwritten with the server's value.
                        JSONObject obj = new JSONObject((String) result);
                        resultCode = obj.optInt("code");
                        JSONObject body = obj.optJSONObject("body");
                        if (resultCode == 0 && body != null) {
                            orderId = body.optString("order_id");
                            amount2 = body.optString("amount");
                            accessSuccess = StringUtil.isNotEmpty(orderId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block also runs after a parse exception, so malformed JSON
                        // counts as a failure with resultCode -1 and takes the retry path.
                        if (!accessSuccess) {
                            // 这些状态码不再重试
                            if (resultCode == 8 || resultCode == 2 || resultCode == 400007 || resultCode == 3) {
                                // 400007 only hides the dialog, with no consume or acknowledge.
                                // The other final codes report CONSUM_FAIL. Every final code
                                // removes the cached entry so it is not replayed.
                                if (resultCode == 400007) {
                                    hideLoading();
                                } else {
                                    onPayResult(PayResult.CONSUM_FAIL, finalToken, finalSubscription);
                                    BEvent.logPayFailedInfoByFba("nt_fail_" + resultCode);
                                }
                                removeFailedPay(finalToken);
                            } else {
                                // At the limit the failure is reported. retryNotify then returns
                                // without reposting, because retryCount is above MAX_RETRY.
                                if (retryExceeded()) {
                                    onPayResult(PayResult.CONSUM_FAIL, finalToken, finalSubscription);
                                    BEvent.logPayFailedInfoByFba("nt_fail_" + resultCode);
                                }
                                retryNotify(finalSku, finalToken, finalAmount, finalSubscription);
                            }
                        }
                    }
                    // Handled after the finally block. It resets retryCount, reports success,
                    // sends the purchase analytics with the server amount and drops the cache
                    // entry.
                    if (accessSuccess) {
                        retryCount = 1;
                        onPayResult(PayResult.SUCCESS, finalToken, finalSubscription);
                        trackPurchase(finalSku, orderId, amount2, finalSubscription);
                        removeFailedPay(finalToken);
                    }
                    break;
                case 0:
                    // 请求失败，需要重试
                    if (retryExceeded()) {
                        onPayResult(PayResult.CONSUM_FAIL, finalToken, finalSubscription);
                        BEvent.logPayFailedInfoByFba("nt_fail_ht_er");
                    }
                    retryNotify(finalSku, finalToken, finalAmount, finalSubscription);
                    break;
                default:
                    break;
            }
        });
    }

    private boolean retryExceeded() {
        return retryCount > MAX_RETRY;
    }

    /**
     * On success it notifies listeners, refreshes purchases after 3000 ms and records lastToken.
     * On failure subscriptions are acknowledged and in-app items consumed; an acknowledge result
     * then feeds back into handleFailure.
     */
    private void onPayResult(PayResult succ, String token, boolean subscription) {
        APP.hideProgressDialog();
        if (succ == PayResult.SUCCESS) {
            PayNotifier.onPaySuccess();
            APP.showToast(R.string.vip_buy_succ);
            if (payCallback != null) {
                payCallback.onResult(succ, orderId);
            }
            APP.postTaskDelayed(this::refreshPurchases, 3000);
            lastToken = token;
        } else {
            APP.showToast(R.string.vip_buy_fail);
            if (subscription) {
                acknowledge(token);
            } else {
                consumePurchase(token);
            }
        }
    }

    /**
     * Sends message 660 with the current orderId and the result ordinal.
     */
    private void notifyResult(PayResult payResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
            object.put("result", payResult.ordinal());
            APP.sendMessageWhat(660, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 消费商品
    private void consumePurchase(@NonNull String token) {
        // The consume outcome is left to BillingManager. Without a manager only a failure event is
        // logged.
        if (billingManager != null) {
            billingManager.consumeAsync(token);
        } else {
            BEvent.logPayFailedInfoByFba("csm_asyc_null");
        }
    }

    private void acknowledge(@NonNull String token) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build();

        if (billingManager != null) {
            // The callback passes every response code to handleFailure, including 0, so a
            // successful acknowledge can still trigger a re-notify.
            billingManager.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                int code = billingResult.getResponseCode();
                handleFailure(token, code);
            });
        } else {
            BEvent.logPayFailedInfoByFba("cfm_rnphs_null");
        }
    }

    // 消费失败/确认失败后重新通知服务端
    private void handleFailure(String token, int responseCode) {
        // The token is kept in the field so the re-notify below and the static getToken see it.
        this.token = token;
        if (responseCode != 0) {
            BEvent.logPayFailedInfoByFba("csm_fail_" + responseCode);
        }
        if (StringUtil.isEmpty(token)) {
            BEvent.logPayFailedInfoByFba("csm_fail_tk_null");
        }
        // The limit is one above MAX_RETRY, so with retryCount at 4 a re-notify is still allowed;
        // from 5 on it returns early.
        if (retryCount > MAX_RETRY + 1) {
            return;
        }
        // sku, amount and subscription come from the fields; if those are empty, notifyServer
        // falls back to its cache.
        if (StringUtil.isNotEmpty(token) && !token.equals(lastToken)) {
            notifyServer(sku, this.token, amount, subscription, false);
        }
        // Counts the attempt even when no notify was sent because the token was empty or already
        // succeeded.
        retryCount++;
    }

    private void retryNotify(String sku, String token, String amount, boolean subscription) {
        // Saved only on the first failure, so the entry's lastTime marks the first failed attempt
        // and expiry counts from there.
        if (retryCount == 1) {
            saveFailedPay(sku, token, amount, subscription);
        }
        if (retryCount > MAX_RETRY) {
            return;
        }

        // The count is raised inside the delayed task, so it tells how many retries have actually
        // been posted.
        APP.postTaskDelayed(() -> {
            retryCount++;
            purchase(sku, token, amount, subscription);
        }, RETRY_DELAY_MS);
    }

    /**
     * Incomplete records are not stored. An existing entry for the token is left as is, keeping
     * its original lastTime.
     */
    private void saveFailedPay(String sku, String token, String amount, boolean subscription) {
        if (StringUtil.isEmpty(sku) || StringUtil.isEmpty(token) || StringUtil.isEmpty(amount)) {
            return;
        }

        String failedPayInfo = SPHelper.getInstance().getString(FAILED_PAY_INFO_KEY, "");
        try {
            JSONObject obj;
            if (StringUtil.isEmpty(failedPayInfo)) {
                obj = new JSONObject();
            } else {
                obj = new JSONObject(failedPayInfo);
            }

            // If the token is already cached, the entry is not overwritten.
            JSONObject fpObj = obj.optJSONObject(token);
            if (fpObj != null) {
                return;
            }

            fpObj = new JSONObject();
            fpObj.put("sku", sku);
            fpObj.put("amount", amount);
            fpObj.put("isRenew", subscription);
            fpObj.put("lastTime", System.currentTimeMillis());

            obj.put(token, fpObj);
            SPHelper.getInstance().setString(FAILED_PAY_INFO_KEY, obj.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Replays only the first unexpired entry whose sku matches the current sku and returns true so
     * no new purchase flow starts. Expired entries pruned in this pass are written back only when
     * no match is found.
     */
    private boolean restoreFailedPay() {
        if (StringUtil.isEmpty(sku)) {
            return false;
        }

        String failedPayInfo = SPHelper.getInstance().getString(FAILED_PAY_INFO_KEY, "");
        try {
            if (StringUtil.isNotEmpty(failedPayInfo)) {
                JSONObject obj = new JSONObject(failedPayInfo);
                Iterator<String> keys = obj.keys();
                boolean payInfoExpired = false;
                while (keys.hasNext()) {
                    String token = keys.next();
                    JSONObject jsonObject = obj.optJSONObject(token);
                    if (jsonObject != null) {
                        if (isExpired(jsonObject)) {
                            // Drops the expired entry from obj through the key iterator; obj is
                            // saved only after the loop.
                            keys.remove();
                            payInfoExpired = true;
                            continue;
                        }
                        String remoteSku = jsonObject.optString("sku");
                        if (sku.equals(remoteSku)) {
                            this.token = token;
                            purchase(remoteSku, token, jsonObject.optString("amount"), jsonObject.optBoolean("isRenew"));
                            APP.showProgressDialog(APP.getString(R.string.online_back_restore), false);
                            return true;
                        }
                    }
                }
                if (payInfoExpired) {
                    SPHelper.getInstance().setString(FAILED_PAY_INFO_KEY, obj.toString());
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 恢复上次未完成的Pay
     */
    public void restorePendingPays() {
        String failedPayInfo = SPHelper.getInstance().getString(FAILED_PAY_INFO_KEY, "");
        try {
            if (StringUtil.isNotEmpty(failedPayInfo)) {
                JSONObject obj = new JSONObject(failedPayInfo);
                Iterator<String> keys = obj.keys();
                boolean payInfoExpired = false;
                while (keys.hasNext()) {
                    String token = keys.next();
                    JSONObject jsonObject = obj.optJSONObject(token);
                    if (jsonObject != null) {
                        if (isExpired(jsonObject)) {
                            keys.remove();
                            payInfoExpired = true;
                            continue;
                        }
                        purchase(jsonObject.optString("sku"), token, jsonObject.optString("amount"), jsonObject.optBoolean("isRenew"));
                        APP.showProgressDialog(APP.getString(R.string.online_back_restore), false);
                    }
                }
                if (payInfoExpired) {
                    SPHelper.getInstance().setString(FAILED_PAY_INFO_KEY, obj.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean isExpired(JSONObject jsonObject) {
        // A missing lastTime reads as 0, so such an entry is always expired. For example, now
        // minus lastTime of 1,800,001 ms exceeds 1,800,000 and expires.
        return jsonObject != null && System.currentTimeMillis() - jsonObject.optLong("lastTime") > EXPIRE_MS;
    }

    /**
     * Preferences are rewritten only when the token was actually present.
     */
    private void removeFailedPay(String token) {
        if (StringUtil.isEmpty(token)) {
            return;
        }

        String failedPayInfo = SPHelper.getInstance().getString(FAILED_PAY_INFO_KEY, "");
        try {
            if (StringUtil.isNotEmpty(failedPayInfo)) {
                JSONObject obj = new JSONObject(failedPayInfo);
                if (obj.remove(token) != null) {
                    SPHelper.getInstance().setString(FAILED_PAY_INFO_KEY, obj.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化计费库
     */
    public void initBilling() {
        if (gpServiceAvailable || initializing) {
            return;
        }
        initializing = true;
        APP.postToMainHandler(() ->
                billingManager = new BillingManager(APP.getAppContext(), getPublicKey(), new BillingListener(PurchaseManager.this)));
    }

    /**
     * Older entry point that reads ProductId, ActId and ActType from JSON. It requires the billing
     * service and the double-click filter, always buys "inapp", and derives the amount from the
     * sku suffix.
     */
    @Override
    @Deprecated
    public boolean initParams(JSONObject jsonObject) {
        try {
            if (!gpServiceAvailable || Util.doubleClickFilter(0)) {
                return false;
            }

            LOG.debug(" data:  " + jsonObject.toString());
            sku = jsonObject.getString("ProductId");
            if (StringUtil.isEmpty(sku)) {
                return false;
            }

            actId = jsonObject.optString("ActId");
            actType = jsonObject.optString("ActType");
            subscription = false;
            amount = parseDuration(sku);
            payType = "inapp";
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    @Deprecated
    public void pay() {
        // The start event is logged with the operation-activity page; rechargePage is then set to
        // match before startPurchase runs on the main thread.
        EventTracker.trackEvent(StartPay.Companion.getStarPayEvent(businessId() + "", "" + amount, sku, StartPay.Companion.getRECHARGE_PAGE_OPERATIONACT(), "none"));
        rechargePage = "operationAct";
        APP.postToMainHandler(this::startPurchase);
    }

    /**
     * Ignores double clicks, a missing sku or amount, and calls while a purchase is running.
     * resetState clears the previous purchase before the new values are stored.
     */
    public void startPay(boolean subscription, String sku, String amount, String recharge_page) {
        if (Util.doubleClickFilter(0)) {
            return;
        }

        if (StringUtil.isEmpty(sku) || StringUtil.isEmpty(amount)) {
            return;
        }
        if (purchasing) {
            return;
        }
        try {
            resetState();

            rechargePage = recharge_page;

            this.subscription = subscription;
            this.sku = sku;
            this.amount = amount;
            this.skuAmounts.put(sku, amount);

            payType = subscription ? "subs" : "inapp";
            startPurchase();
            if (subscription) {
                BEvent.iEvent("vip", "", System.currentTimeMillis(), "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception while starting is tracked as failure code 6 with the requested amount
            // and sku.
            trackPayFailure("其他", 6, amount, sku);
        }
    }

    /**
     * A cached failed notify for the same sku takes precedence over a new purchase. Without
     * service or connection it starts initBilling and tracks failure code 2 instead of launching.
     */
    private void startPurchase() {
        retryCount = 1;
        //补偿Pay操作
        if (restoreFailedPay()) {
            return;
        }
        if (!gpServiceAvailable) {
            APP.showToast(R.string.recharge_no_gp_service_tip);
            initBilling();
            trackPayFailure("其他", 2, amount, sku);
            return;
        }

        if (billingManager == null || !billingManager.isServiceConnected()) {
            gpServiceAvailable = false;
            initBilling();
            trackPayFailure("其他", 2, amount, sku);
            return;
        }
        APP.showProgressDialog(" ", false);
        purchasing = true;
        billingManager.initiatePurchaseFlow(sku, payType, amount + "", skuFlags);
        // Queries existing purchases right after launching the flow.
        refreshPurchases();
    }

    /**
     * Clears the current purchase, queries purchases and replays every cached failed notify.
     */
    public void resetAndRefresh() {
        resetState();
        refreshPurchases();
        restorePendingPays();
    }

    /**
     * retryCount, lastToken, purchasing and skuAmounts are left untouched.
     */
    public void resetState() {
        orderId = "";
        sku = "";
        token = "";
        payType = "";
        amount = "";
        subscription = false;
        rechargePage = "";
        actType = "";
        actId = "";
    }

    public void hideLoading() {
        APP.hideProgressDialog();
    }

    /**
     * Queries purchases only when the service is marked available and the manager is connected;
     * otherwise it marks the service down and starts initialization.
     */
    public void refreshPurchases() {
        if (gpServiceAvailable && billingManager != null && billingManager.isServiceConnected()) {
            if (gpServiceAvailable) {
                billingManager.queryPurchases();
            }
        } else {
            gpServiceAvailable = false;
            initBilling();
        }
    }

    /**
     * When the service is unavailable, the listener gets response code 6 with a null list. When
     * the service is available but not connected, the listener is never called.
     */
    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        if (isServiceAvailable()) {
            if (billingManager != null && billingManager.isServiceConnected()) {
                billingManager.querySkuDetailsAsync(skuType, skuList, listener);
            }
        } else {
            if (listener != null) {
                listener.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(6).build(), null);
            }
        }
    }

    public boolean isServiceAvailable() {
        return gpServiceAvailable;
    }

    /**
     * Static setters in this class return the value they were given.
     */
    public static boolean setGpServiceAvailable(boolean gpServiceAvailable) {
        PurchaseManager.gpServiceAvailable = gpServiceAvailable;
        return gpServiceAvailable;
    }

    public static boolean setInitializing(boolean initializing) {
        PurchaseManager.initializing = initializing;
        return initializing;
    }

    /**
     * Clears purchase state, the callback and skuAmounts, destroys the manager and resets both
     * static flags so initBilling can run again.
     */
    public void release() {
        resetState();
        gpServiceAvailable = false;
        initializing = false;
        payCallback = null;
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
        skuAmounts.clear();
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * The static methods below take the instance explicitly and read or write its fields or call
     * its private tracking and failure handling.
     */
    public static boolean setPurchasing(PurchaseManager purchaseManager, boolean purchasing) {
        purchaseManager.purchasing = purchasing;
        return purchasing;
    }

    public boolean isPurchasing() {
        return purchasing;
    }

    public static boolean setSubscription(PurchaseManager purchaseManager, boolean subscription) {
        purchaseManager.subscription = subscription;
        return subscription;
    }

    public static String setToken(PurchaseManager purchaseManager, String token) {
        purchaseManager.token = token;
        return token;
    }

    public static String setSku(PurchaseManager purchaseManager, String sku) {
        purchaseManager.sku = sku;
        return sku;
    }

    public static String setAmount(PurchaseManager purchaseManager, String amount) {
        purchaseManager.amount = amount;
        return amount;
    }

    public static String getFeeChannel(PurchaseManager purchaseManager) {
        return purchaseManager.feeChannel;
    }

    public static void logCancelEvent(PurchaseManager purchaseManager) {
        purchaseManager.trackCancel();
    }

    public static void logClickEvent(PurchaseManager purchaseManager, String error) {
        purchaseManager.trackClick(error);
    }

    public static void logFailure(PurchaseManager purchaseManager, String token, int responseCode) {
        purchaseManager.handleFailure(token, responseCode);
    }

    public static BillingManager getBillingManager(PurchaseManager purchaseManager) {
        return purchaseManager.billingManager;
    }

    public static boolean isSubscription(PurchaseManager purchaseManager) {
        return purchaseManager.subscription;
    }

    public static Map getSkuAmounts(PurchaseManager purchaseManager) {
        return purchaseManager.skuAmounts;
    }

    public static String getToken(PurchaseManager purchaseManager) {
        return purchaseManager.token;
    }

    public static String getSku(PurchaseManager purchaseManager) {
        return purchaseManager.sku;
    }

    public static String getAmount(PurchaseManager purchaseManager) {
        return purchaseManager.amount;
    }

    public static int getBusinessId(PurchaseManager instance) {
        return instance.businessId();
    }

    private void trackCancel() {
        // The event name depends on whether the current purchase is a subscription; amount is
        // parsed to a double.
        String event = subscription ? "subscription_close" : "topup_cancel";
        SensorsTracker.instance.trackEvent(event, "source", SensorsTracker.getSourceToRecharge(), "type", "GooglePay", "amount", Util.parseDouble(amount), "billing_id", sku);
    }

    private void trackClick(String error) {
        String event = subscription ? "subscription_click" : "top_up_click";
        // is_normal_expose is true only when error equals "0".
        SensorsTracker.instance.trackEvent(event,
                "source", SensorsTracker.getSourceToRecharge(),
                "type", "GooglePay", "amount", Util.parseDouble(amount),
                "billing_id", sku,
                "is_normal_expose", "0".equals(error),
                "error_code", error);
    }

    /**
     * A non-numeric amount makes the parse throw; the exception is caught and both purchase events
     * are skipped. AppsFlyer always gets content type "inapp", while the second event gets "subs"
     * for subscriptions.
     */
    public void trackPurchase(String sku, String orderId, String amount, boolean subscription) {
        String skuType = "inapp";
        try {
            //AF-购买成功
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", Float.parseFloat(amount));
            eventValue.put("af_content_type", "inapp");
            eventValue.put("af_content_id", orderId);
            eventValue.put("af_currency", "USD");
            eventValue.put("af_quantity", 1);
            AppsFlyerLib.getInstance().trackEvent(APP.getAppContext(), "af_purchase", eventValue);

            Integer freeTrail = skuFlags.get(sku);
            boolean hasFreeTrail = freeTrail != null && freeTrail == 1;
            BEvent.facebookPurchaseEvent(orderId, sku, Double.parseDouble(amount), businessId() + "", subscription ? "subs" : skuType, hasFreeTrail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPaySuccess(String feeId, String orderId, String amount){
        PaySuccess paySuccess = PaySuccess.Companion.getPaySuccessEvent(feeId, businessId()+"", orderId, amount, rechargePage);
        EventTracker.trackEvent(paySuccess);
    }

    public void trackPayFailure(String errorMsg, int errorCode, String amount, String goodsId){
        PayFailure payFailure = PayFailure.Companion.getPayFailureEvent(errorCode, errorMsg, businessId()+"", amount, goodsId, rechargePage);
        EventTracker.trackEvent(payFailure);
    }

    private int businessId() {
        return 36;
    }

    /**
     * Takes the part after the last underscore and turns each 'd' into '.', for example
     * "coins_0d99" gives "0.99". An empty sku gives "".
     */
    private String parseDuration(String sku) {
        if (StringUtil.isNotEmpty(sku)) {
            String[] split = sku.split("_");
            if (split.length > 0) {
                return split[split.length - 1].replace("d", ".");
            }
        }
        return "";
    }

    /**
     * Passed to the BillingManager constructor in initBilling.
     */
    private String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp/yNnZTz3T/pT8dceu2L2o8zrt9dY/hquC3gfg3/n0ELmvE3yKbuyuBV/KQA86zZE7HwkhfHgC4pfpC7BVm7aj/ydT967gmbKmBv0BaqHDthP6qjOd3fR4TLZpPgdfTwGr1VrxbSOj0+KwrFRr/3qVAp0ExKwNLfU1VaQfp+fiyYFlqi4BG3zqyzUBAXvtzVPMNyO18XEUffoufy8H0/rs5eOgdckOros7fHpOECcyBGoknjjnebYhegmZYVEKXnn2h4omNSM7b8+caXGgkl2SxOpHgMUebdYKZCN5T5aHsTHmP03POLrC1trvVbIip2L4WXVQI5oz15XaHYdPrl8wIDAQAB";
    }

    /**
     * XORs each byte with the low byte of b and builds a String with the platform default charset.
     */
    private String decodeXor(byte[] bytes, int b) {
        byte[] res = new byte[bytes.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = (byte) (bytes[i] ^ b);
        }
        return new String(res);
    }

    private String getMerchantId() {
        return "5993870412975";
    }

    public final String encodedSeed = "6etsQRjvL2C4gjA5nHeN7";

    public final byte encodedTable1[] = new byte[]{
            0x78, 0x7C, 0x7C, 0x77, 0x7C, 0x5F, 0x74, 0x7B, 0x77, 0x52, 0x5E, 0x44, 0x5D, 0x5E, 0x5C, 0x72, 0xC,
            0x42
    };
    public final byte encodedTable2[] = new byte[]{
            0x9, 0x7B, 0x78, 0x68, 0x7C, 0x7F, 0x78, 0x78, 0x76, 0x7A, 0x78, 0x68, 0x1, 0x78, 0x74, 0x70, 0x70,
            0x7B, 0x7A, 0x5E, 0x72, 0x7A, 0x78, 0x68, 0x7C, 0x78, 0xB, 0x5C, 0x70, 0x72, 0x41, 0x72
    };
    public final byte encodedTable3[] = new byte[]{
            0x16, 0x5E, 0x6C, 0x7F, 0x5C
    };
    public final byte encodedTable4[] = new byte[]{
            0x5A, 0x46, 0x62, 0x47, 0x7, 0x5A, 0x77, 0x7D, 0x77, 0x66, 0x4A, 0x18, 0xA, 0x69, 0x5, 0x78, 0x57,
            0x18, 0x54, 0xB, 0x77, 0x43, 0x5C, 0x6, 0x76, 0x1C, 0x18, 0x18, 0x7B, 0x56, 0x6B, 0x78, 0x45, 0x74,
            0x5A, 0x41, 0x61, 0x49, 0x54
    };
    public final byte encodedTable5[] = new byte[]{
            0x40, 0x75, 0x7A, 0x7D, 0x5E, 0x6F, 0x62, 0x71, 0xB, 0x4E, 0x6A, 0x4D, 0x4D, 0x79, 0x55, 0xE, 0x6D,
            0x6A, 0x77, 0x6D, 0x17, 0x7B, 0x60, 0x56, 0x71, 0x4D, 0x53, 0x40, 0x61, 0xA, 0x5D, 0x56, 0x50, 0x41,
            0x40, 0x53, 0x57, 0x61, 0x52, 0x4B, 0xE, 0x6E
    };
    public final byte encodedTable6[] = new byte[]{
            0x5, 0x46, 0x78, 0x53, 0x53, 0x71, 0x42, 0x1C, 0x67, 0x73, 0x4, 0x79, 0x41, 0x64, 0x65, 0x61, 0x4F,
            0x65, 0x53, 0x53, 0x71, 0x47, 0x4E, 0x53, 0x7E, 0x40, 0x56, 0x45, 0x79, 0x75, 0xE, 0x72, 0xE, 0x78,
            0x6E, 0x73, 0x78, 0x46, 0xE, 0x44, 0x5D, 0x52, 0x71
    };
    public final byte encodedTable7[] = new byte[]{
            0x7E, 0x66, 0x69, 0x44, 0x65, 0x60, 0x57, 0x5A, 0x8, 0x7F, 0x1B, 0x53, 0x7D, 0x40, 0x3, 0x67, 0x41,
            0x5A, 0x74, 0x59, 0x43, 0x53, 0x46, 0x60, 0x54, 0x9, 0x40, 0x56, 0x54, 0x1B, 0x7D, 0x62, 0x54, 0x77,
            0x56, 0x41, 0x76, 0x43, 0x56, 0x60, 0x78, 0x55, 0x77, 0x48, 0x52, 0x9, 0x8, 0x5C, 0x74
    };
    public final byte encodedTable8[] = new byte[]{
            0x44, 0x7A, 0x76, 0x5F, 0x53, 0x76, 0x7, 0x60, 0x41, 0x76, 0x5, 0x4C, 0x41, 0x47, 0x47, 0x52, 0x40,
            0x6, 0x61, 0x5D, 0x61, 0x64, 0x2, 0x7E, 0x66
    };
    public final byte encodedTable9[] = new byte[]{
            0x77, 0x57, 0x59, 0x56, 0x7D, 0x40, 0x70, 0x4B, 0x53, 0x59, 0x5B, 0x47, 0x57, 0x61, 0x7A, 0x7A, 0x69,
            0x76, 0x1E, 0x5B, 0x78, 0x42, 0x67, 0x5D, 0x75, 0x48, 0x78, 0x5E, 0x45, 0x1A, 0x5, 0x1A
    };
    public final byte encodedTable10[] = new byte[]{
            0x59, 0x7B, 0x74, 0x7F, 0x67, 0x51, 0x5B, 0x7C, 0x78, 0x4B, 0x75, 0x51, 0x4B, 0x19, 0x47, 0x61, 0x63,
            0x78, 0x53, 0xA, 0x62, 0x59, 0x54, 0x65, 0x55, 0x3, 0x76, 0x6A, 0x47
    };
    public final byte encodedTable11[] = new byte[]{
            0x61, 0x5A, 0x72, 0x4C, 0x5E, 0x9, 0x78, 0x7E, 0x7D, 0x78, 0x7A, 0x40, 0x48, 0x58, 0x54, 0x4C, 0x5E,
            0x40, 0x6B, 0x4E, 0x63, 0x75, 0x7C, 0x72, 0x7D, 0x4F, 0x52, 0x7B, 0x8, 0x77
    };
    public final byte encodedTable12[] = new byte[]{
            0x75, 0x55, 0x52, 0x6, 0x46, 0x7D, 0x74, 0x61, 0x55, 0x7F, 0x78, 0x78, 0x7F, 0x71, 0x7, 0x60, 0x74,
            0x74, 0x5A, 0x5C, 0x75, 0x5E, 0x58, 0x5D, 0x43, 0x61, 0x7D, 0x60, 0x50, 0x50, 0x52, 0x42, 0x1C, 0x54,
            0x78, 0x51, 0x7E, 0x41, 0xF, 0x71, 0x59, 0x66, 0x7E, 0x73, 0x76, 0x66, 0x76, 0x75
    };
    /**
     * Holds the twelve encodedTable arrays in numbered order.
     */
    public byte[][] encodedTables = new byte[][]{encodedTable1, encodedTable2, encodedTable3, encodedTable4,
            encodedTable5, encodedTable6, encodedTable7, encodedTable8, encodedTable9, encodedTable10,
            encodedTable11, encodedTable12};
    public byte[] encodedSmall = new byte[]{0x71, 0x25, 0x72, 0x76, 0x22, 0x71, 0x72, 0x70, 0x21, 0x26, 0x75};
    public final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp/yNnZTz3T/pT8dceu2L2o8zrt9dY/hquC3gfg3/n0ELmvE3yKbuyuBV/KQA86zZE7HwkhfHgC4pfpC7BVm7aj/ydT967gmbKmBv0BaqHDthP6qjOd3fR4TLZpPgdfTwGr1VrxbSOj0+KwrFRr/3qVAp0ExKwNLfU1VaQfp+fiyYFlqi4BG3zqyzUBAXvtzVPMNyO18XEUffoufy8H0/rs5eOgdckOros7fHpOECcyBGoknjjnebYhegmZYVEKXnn2h4omNSM7b8+caXGgkl2SxOpHgMUebdYKZCN5T5aHsTHmP03POLrC1trvVbIip2L4WXVQI5oz15XaHYdPrl8wIDAQAB";
}
