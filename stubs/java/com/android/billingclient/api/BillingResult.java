// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.BillingResult.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
