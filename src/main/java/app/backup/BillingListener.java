/*
 * Reacts to billing updates for a PurchaseManager by recording setup status, logging consume
 * results and turning each owned purchase into a manager.purchase call. Purchases from an update
 * go through onPurchasesUpdated, which saves the token, SKU and amount both in AppConfig and on
 * the manager before calling purchase. Purchases found by a query go through handlePurchase, which
 * also acknowledges auto-renewing ones and consumes the rest.
 */
package app.backup;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingManager;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.read.R;

import billing.PurchaseManager;
import com.android.billingclient.api.AcknowledgePurchaseParams;

import java.util.ArrayList;
import java.util.List;

import analytics.AppConfig;

public class BillingListener implements BillingManager.BillingUpdatesListener {

    /**
     * Per-purchase state such as token, SKU, amount, subscription and purchasing flags lives on
     * this manager and is reached through PurchaseManager's static accessors.
     */
    public final PurchaseManager manager;

    public BillingListener(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingClientSetupFinished(boolean status) {
        LOG.I(PurchaseManager.getFeeChannel(manager), "初化完成.");
        // Records whether setup succeeded and clears the initializing flag, whatever the status.
        PurchaseManager.setGpServiceAvailable(status);
        PurchaseManager.setInitializing(false);
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        PurchaseManager.logFailure(manager, token, result);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, int result) {
        // && binds tighter than ||, so this branch runs on a code other than 0 or 7, or on a null
        // or empty list. Example: code 7 with an empty list lands here and may show the
        // already-subscribed dialog, while code 7 with purchases falls through to the loop like
        // code 0.
        if (result != 0 && result != 7 || purchases == null || purchases.isEmpty()) {
            // Code 1 is logged as a cancel; every other failing code is logged as a failure, with
            // -3 labelled a timeout.
            if (result != 1) {
                BEvent.logPayFailedInfoByFba("pchs_upst_" + result);

                PurchaseManager.logClickEvent(manager, result + "");
                if (result == -3) {
                    manager.trackPayFailure("超时", result, PurchaseManager.getAmount(manager), PurchaseManager.getSku(manager));
                } else {
                    manager.trackPayFailure("其他", result, PurchaseManager.getAmount(manager), PurchaseManager.getSku(manager));
                }
            } else {
                PurchaseManager.logCancelEvent(manager);
                manager.trackPayFailure("取消", 1, PurchaseManager.getAmount(manager), PurchaseManager.getSku(manager));

            }
            if (result == -1 || result == 2) {
                APP.showToast(R.string.recharge_no_gp_service_tip_and_retry);
            } else if (result == 6) {
                APP.showToast(R.string.please_clear_google_play_cache);
            } else if (result == 7) {
                if (PurchaseManager.isSubscription(manager)) {
                    APP.showDialog_OK(APP.getString(R.string.tanks_tip), APP.getString(R.string.already_subscribed), (requestType, msgType, inParam, outParam) -> {
                        LoginActivity.launchFromAnywhere();
                    }, null);
                }
            }

            PurchaseManager.setPurchasing(manager, false);
            APP.hideProgressDialog();
            return;
        }

        for (Purchase p : purchases) {
            int purchaseState = p.getPurchaseState();

            // A purchase in a state other than 1, or with no SKUs, is skipped after clearing the
            // purchasing flag and hiding the dialog; later purchases in the list are still
            // processed.
            if (purchaseState != 1 || p.getSkus().isEmpty()) {
                APP.hideProgressDialog();
                PurchaseManager.setPurchasing(manager, false);
                BEvent.logPayFailedInfoByFba("pchs_st_" + purchaseState);
                continue;
            }

            APP.showProgressDialog(APP.getString(R.string.progressing), false);

            String token = p.getPurchaseToken();
            boolean isSubscription = p.isAutoRenewing();

            // Token and auto-renew flag are stored before the SKU loop, so they are saved before
            // any purchase call is made.
            AppConfig.INSTANCE
                    .putString("LAST_GOOGLE_PURCHASE_TOKEN", token);
            AppConfig.INSTANCE.putBoolean("LAST_GOOGLE_PURCHASE_IS_RENEW",
                    isSubscription);

            PurchaseManager.setSubscription(manager, isSubscription);
            PurchaseManager.setToken(manager, token);

            ArrayList<String> skus = p.getSkus();
            // With several SKUs, the manager's SKU and amount are overwritten on each pass, so
            // each purchase call sees its own SKU and AppConfig ends up holding the last one.
            for (String sku : skus) {
                String amount = (String) PurchaseManager.getSkuAmounts(manager).get(sku);

                AppConfig.INSTANCE.putString("LAST_GOOGLE_PURCHASE_SKU", sku);
                AppConfig.INSTANCE.putString("LAST_GOOGLE_PURCHASE_AMOUNT",
                        amount);

                PurchaseManager.setSku(manager, sku);
                PurchaseManager.setAmount(manager, amount);

                BEvent.firebaseEvent("recharge_click", "user_paid", PurchaseManager.getSku(manager), String.valueOf(PurchaseManager.getBusinessId(manager)));

                manager.purchase(PurchaseManager.getSku(manager),
                        PurchaseManager.getToken(manager),
                        PurchaseManager.getAmount(manager),
                        PurchaseManager.isSubscription(manager));
            }
        }
    }

    @Override
    public void onQueryPurchasesFinished(List<Purchase> purchases, int result) {
        // Only a successful query with at least one purchase is handled, and purchases in a state
        // other than 1 are skipped.
        if (result != 0 || purchases == null || purchases.isEmpty()) {
            return;
        }

        for (Purchase p : purchases) {
            if (p.getPurchaseState() != 1) {
                continue;
            }
            handlePurchase(p);
        }
    }

    private void handlePurchase(final Purchase p) {
        // Without a billing manager nothing happens, not even the purchase calls.
        if (PurchaseManager.getBillingManager(manager) == null) {
            return;
        }
        boolean isAcknowledged = p.isAcknowledged();
        boolean isSubscription = p.isAutoRenewing();
        if (!p.getSkus().isEmpty()) {
            for (String sku : p.getSkus()) {
                // No amount is looked up for queried purchases, so an empty string is passed.
                this.manager.purchase(sku, p.getPurchaseToken(), "", isSubscription);
            }
        }
        // Auto-renewing purchases are acknowledged and others consumed; either way only a non-zero
        // response code is logged, tagged with the acknowledged flag read before the call.
        if (isSubscription) {
            AcknowledgePurchaseParams params =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build();
            PurchaseManager.getBillingManager(manager).acknowledgePurchase(params, billingResult -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != 0) {
                    BEvent.logPayFailedInfoByFba("qpf_csmr_" + isAcknowledged + "_" + responseCode, p.getOriginalJson());
                }
            });
        } else {
            PurchaseManager.getBillingManager(manager).consumeAsync(p.getPurchaseToken(), (billingResult, outToken) -> {
                if (billingResult.getResponseCode() != 0) {
                    BEvent.logPayFailedInfoByFba("qpf_csm_" + isAcknowledged + "_" + billingResult.getResponseCode(), p.getOriginalJson());
                }
            });
        }
        // Logged right after starting the asynchronous acknowledge or consume, without waiting for
        // its result.
        BEvent.logPayFailedInfoByFba("qpf_cache_" + isAcknowledged, p.getOriginalJson());
    }
}
