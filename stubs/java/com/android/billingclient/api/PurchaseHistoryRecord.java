// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.PurchaseHistoryRecord.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseHistoryRecord {
    private final String productId;

    PurchaseHistoryRecord(String productId) {
        this.productId = productId;
    }

    public List<String> getSkus() {
        List<String> skus = new ArrayList<>();
        skus.add(productId);
        return skus;
    }
}
