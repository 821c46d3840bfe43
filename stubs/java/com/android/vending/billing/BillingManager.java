// Stand-in for the Play Billing client wrapper (com.android.vending.billing.BillingManager). There
// is no Google Play here, so nothing is ever paid: the connection comes up, the purchase list is
// always empty, and every purchase flow ends with SERVICE_UNAVAILABLE. Results are delivered on
// the main thread, as the billing client delivers them. It has no switch of its own; a test that
// needs a paid purchase subclasses it and reports one through the listener.
package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingManager {

    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int ITEM_NOT_OWNED = 8;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished(boolean status);

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases, int result);

        void onQueryPurchasesFinished(List<Purchase> purchases, int result);
    }

    protected final BillingUpdatesListener listener;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public BillingManager(Context context, String base64PublicKey, BillingUpdatesListener listener) {
        this.listener = listener;
        this.connected = true;
        mainHandler.post(() -> listener.onBillingClientSetupFinished(true));
    }

    public boolean isServiceConnected() {
        return connected;
    }

    public void initiatePurchaseFlow(String sku, String skuType, String amount, Map<String, Integer> skuFlags) {
        mainHandler.post(() -> listener.onPurchasesUpdated(null, SERVICE_UNAVAILABLE));
    }

    public void queryPurchases() {
        mainHandler.post(() -> listener.onQueryPurchasesFinished(new ArrayList<>(), OK));
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(OK), new ArrayList<SkuDetails>()));
    }

    /** Nothing is owned, so there is nothing to consume. */
    public void consumeAsync(String purchaseToken) {
        mainHandler.post(() -> listener.onConsumeFinished(purchaseToken, ITEM_NOT_OWNED));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onConsumeResponse(result(ITEM_NOT_OWNED), purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(ITEM_NOT_OWNED)));
    }

    public void destroy() {
        connected = false;
    }

    protected static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
