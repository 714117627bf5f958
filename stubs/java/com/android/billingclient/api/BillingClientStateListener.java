// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.BillingClientStateListener.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
