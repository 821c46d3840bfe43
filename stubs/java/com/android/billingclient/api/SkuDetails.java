// Stand-in for Play Billing's SkuDetails (com.android.billingclient.api): a product's store
// listing. The billing stand-in knows no products, so it never produces one.
package com.android.billingclient.api;

public final class SkuDetails {

    public final String originalJson;

    public SkuDetails(String jsonSkuDetails) {
        this.originalJson = jsonSkuDetails;
    }
}
