/*
 * Replaces the purchase manager's billing client so that every purchase flow ends as paid.
 * initiatePurchaseFlow first records a fresh token with the stub server. It then builds a Purchase
 * and delivers it to the listener on the main handler. Consumption and acknowledgement report OK
 * the same way, so the app's post-purchase steps finish without a billing service.
 */
package com.torbedor.read.purchase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingManager;
import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import app.backup.BillingListener;
import billing.PurchaseManager;
import stubserver.StubServer;

/**
 * Test code only: billing set to paid. Every purchase flow ends in a paid purchase, which Google
 * Play records where the server checks it.
 */
final class PaidBilling extends BillingManager {

    private final StubServer server;

    private PaidBilling(StubServer server) {
        // The listener wraps the shared PurchaseManager, so purchase results reach the same
        // manager the app's pages use.
        super(APP.getAppContext(), "", new BillingListener(PurchaseManager.getInstance()));
        this.server = server;
    }

    /** Puts paid billing in the place of the app's billing client. */
    static void install(StubServer server) {
        // Overwrites the field on the singleton, so every later purchase in the test goes through
        // this client. Call it before opening the page whose purchase should succeed.
        PurchaseManager.getInstance().billingManager = new PaidBilling(server);
    }

    @Override
    public void initiatePurchaseFlow(String sku, String skuType, String amount, Map<String, Integer> skuFlags) {
        // A random token per purchase keeps each recorded purchase distinct on the server.
        String token = "paid-" + UUID.randomUUID();
        // Recorded on the server before the purchase is reported, so the server already knows the
        // token when the app sends it for checking.
        stubserver.PlayRecord.paid(server, token, sku);
        try {
            // purchaseState 0 is the billing library's JSON value for a purchased item.
            // autoRenewing is true only when skuType is "subs".
            Purchase purchase = new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", token)
                    .put("purchaseState", 0).put("autoRenewing", "subs".equals(skuType)).toString(), "");
            // Posted rather than called directly, so the listener runs on the main thread after
            // initiatePurchaseFlow has returned.
            mainHandler.post(() -> listener.onPurchasesUpdated(Collections.singletonList(purchase), OK));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void consumeAsync(String purchaseToken) {
        mainHandler.post(() -> listener.onConsumeFinished(purchaseToken, OK));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(OK)));
    }
}
