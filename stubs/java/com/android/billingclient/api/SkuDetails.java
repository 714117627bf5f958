// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.SkuDetails.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

public final class SkuDetails {
    final String productId;
    final String skuType;

    SkuDetails(String productId, String skuType) {
        this.productId = productId;
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        return "SkuDetails{productId=" + productId + ", type=" + skuType + "}";
    }
}
