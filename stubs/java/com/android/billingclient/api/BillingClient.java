// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.BillingClient.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Answers every call from the in-memory StubStore. Each answer is worked out when the method is
 * called and delivered by a callback posted on the main looper, never synchronously.
 */
public final class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored; the library's build() throws when it is null.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Always answers OK. */
    public void startConnection(BillingClientStateListener listener) {
        // onBillingServiceDisconnected is never called in this stub; the library calls it when the
        // service connection drops.
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** Answers OK with the known products among those asked that are of the asked type. */
    public void querySkuDetailsAsync(SkuDetailsParams params,
            SkuDetailsResponseListener listener) {
        List<SkuDetails> details = StubStore.skuDetails(params.skusList, params.skuType);
        post(() -> listener.onSkuDetailsResponse(
                new BillingResult(BillingResponseCode.OK), details));
    }

    /** Answers OK with the known products among those asked whose type matches the asked one. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener listener) {
        List<ProductDetails> details = StubStore.productDetails(params.productList);
        post(() -> listener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Returns OK (the flow was shown). The PurchasesUpdatedListener then gets USER_CANCELED with
     * null purchases, unless a test called StubStore.allowNextPurchase(): then it gets OK with one
     * PURCHASED, not acknowledged purchase of the product, and the allowance is used up.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.skuDetails;
        Purchase purchase = StubStore.purchase(skuDetails.productId, skuDetails.skuType);
        if (purchase == null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), List.of(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** OK for a known purchase token (the purchase is used up), ITEM_NOT_OWNED otherwise. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int responseCode = StubStore.consume(params.purchaseToken);
        post(() -> listener.onConsumeResponse(
                new BillingResult(responseCode), params.purchaseToken));
    }

    /**
     * OK for a known purchase token (the purchase becomes acknowledged and held),
     * ITEM_NOT_OWNED otherwise.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        int responseCode = StubStore.acknowledge(params.purchaseToken);
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(responseCode)));
    }

    /** Answers OK with the history records of that type (possibly an empty list). */
    public void queryPurchaseHistoryAsync(String skuType,
            PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = StubStore.history(skuType);
        post(() -> listener.onPurchaseHistoryResponse(
                new BillingResult(BillingResponseCode.OK), records));
    }

    /** Answers OK with the held purchases of the asked type (possibly an empty list). */
    public void queryPurchasesAsync(QueryPurchasesParams params,
            PurchasesResponseListener listener) {
        List<Purchase> purchases = StubStore.held(params.productType);
        post(() -> listener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK), purchases));
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing here; the library's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener must be set");
            }
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
