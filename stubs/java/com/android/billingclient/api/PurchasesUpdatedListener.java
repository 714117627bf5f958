// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.PurchasesUpdatedListener.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
