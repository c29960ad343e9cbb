/*
 * Stand-in for Google Play Billing's product details (a billing service).
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return "Product " + sku;
    }
}
