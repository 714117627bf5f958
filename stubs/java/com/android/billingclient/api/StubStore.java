// Test control for the Google Play Billing Library stand-in
// (package com.android.billingclient.api).
// This is NOT part of the real Google Play Billing Library: it is the in-memory store behind this
// project's small replacement, and the only way a test tells the stand-in what exists.
//
// The store knows only what a test gives it:
//   addProduct(id, type, formattedPrice)  a product the details queries can answer ("inapp"/"subs")
//   addHistoryRecord(id)                  an in-app purchase-history record
//   addHeldPurchase(id, type)             a purchase the user already holds (acknowledged)
//   allowNextPurchase()                   lets the NEXT launchBillingFlow go through (used up then)
//   consumedProductIds()                  product ids of every successful consumeAsync, in order
//   acknowledgedProductIds()              product ids of every successful acknowledgePurchase
//   reset()                               forgets everything above
//
// Without allowNextPurchase() every purchase flow ends unpaid (USER_CANCELED, null purchases);
// nothing else (start-up, setting, system property) makes a flow paid.
// A purchase made through an allowed flow is PURCHASED, not yet acknowledged, so not yet held.
// consumeAsync on a known token uses the purchase up (its token becomes unknown).
// acknowledgePurchase on a known token marks it acknowledged (held), so
// queryPurchasesAsync of its type returns it from then on. Unknown tokens get ITEM_NOT_OWNED.
// queryPurchaseHistoryAsync answers only from addHistoryRecord records; purchases made through
// the flow are not added to the history.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubStore {
    private static final Map<String, KnownProduct> products = new LinkedHashMap<>();
    private static final List<String> inAppHistory = new ArrayList<>();
    private static final Map<String, OwnedPurchase> purchasesByToken = new LinkedHashMap<>();
    private static final List<String> consumed = new ArrayList<>();
    private static final List<String> acknowledged = new ArrayList<>();
    private static boolean nextPurchaseAllowed = false;

    private StubStore() {
    }

    /** Makes a product known; productType is "inapp" or "subs". Replaces a product with that id. */
    public static synchronized void addProduct(String productId, String productType,
            String formattedPrice) {
        products.put(productId, new KnownProduct(productId, productType, formattedPrice));
    }

    /** Adds an in-app purchase-history record for the product id. */
    public static synchronized void addHistoryRecord(String productId) {
        inAppHistory.add(productId);
    }

    /** Adds an acknowledged purchase the user holds. */
    public static synchronized void addHeldPurchase(String productId, String productType) {
        OwnedPurchase owned = new OwnedPurchase(productId, productType, newToken());
        owned.acknowledged = true;
        purchasesByToken.put(owned.token, owned);
    }

    /** Lets the next launchBillingFlow (only that one) end in a purchase. */
    public static synchronized void allowNextPurchase() {
        nextPurchaseAllowed = true;
    }

    /** Product ids of the successful consumeAsync calls, oldest first. */
    public static synchronized List<String> consumedProductIds() {
        return new ArrayList<>(consumed);
    }

    /** Product ids of the successful acknowledgePurchase calls, oldest first. */
    public static synchronized List<String> acknowledgedProductIds() {
        return new ArrayList<>(acknowledged);
    }

    /** Forgets all products, history records, purchases, the allowance and the recorded calls. */
    public static synchronized void reset() {
        products.clear();
        inAppHistory.clear();
        purchasesByToken.clear();
        consumed.clear();
        acknowledged.clear();
        nextPurchaseAllowed = false;
    }

    static synchronized List<SkuDetails> skuDetails(List<String> productIds, String skuType) {
        List<SkuDetails> result = new ArrayList<>();
        for (String productId : productIds) {
            KnownProduct product = products.get(productId);
            if (product != null && product.type.equals(skuType)) {
                result.add(new SkuDetails(product.id, product.type));
            }
        }
        return result;
    }

    static synchronized List<ProductDetails> productDetails(
            List<QueryProductDetailsParams.Product> asked) {
        List<ProductDetails> result = new ArrayList<>();
        for (QueryProductDetailsParams.Product askedProduct : asked) {
            KnownProduct product = products.get(askedProduct.productId);
            if (product != null && product.type.equals(askedProduct.productType)) {
                result.add(new ProductDetails(product.id, product.type, product.formattedPrice));
            }
        }
        return result;
    }

    /** The purchase of an allowed flow (using the allowance up), or null when it is unpaid. */
    static synchronized Purchase purchase(String productId, String productType) {
        if (!nextPurchaseAllowed) {
            return null;
        }
        nextPurchaseAllowed = false;
        OwnedPurchase owned = new OwnedPurchase(productId, productType, newToken());
        purchasesByToken.put(owned.token, owned);
        return owned.toPurchase();
    }

    static synchronized int consume(String purchaseToken) {
        OwnedPurchase owned = purchasesByToken.remove(purchaseToken);
        if (owned == null) {
            return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        }
        consumed.add(owned.productId);
        return BillingClient.BillingResponseCode.OK;
    }

    static synchronized int acknowledge(String purchaseToken) {
        OwnedPurchase owned = purchasesByToken.get(purchaseToken);
        if (owned == null) {
            return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        }
        owned.acknowledged = true;
        acknowledged.add(owned.productId);
        return BillingClient.BillingResponseCode.OK;
    }

    static synchronized List<PurchaseHistoryRecord> history(String skuType) {
        List<PurchaseHistoryRecord> result = new ArrayList<>();
        // Any type but inapp gets an empty list, while the library also keeps subscription
        // history.
        if (BillingClient.SkuType.INAPP.equals(skuType)) {
            for (String productId : inAppHistory) {
                result.add(new PurchaseHistoryRecord(productId));
            }
        }
        return result;
    }

    static synchronized List<Purchase> held(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (OwnedPurchase owned : purchasesByToken.values()) {
            // Only acknowledged purchases are returned; Play Billing's queryPurchasesAsync also
            // returns purchased ones not yet acknowledged.
            if (owned.acknowledged && owned.type.equals(productType)) {
                result.add(owned.toPurchase());
            }
        }
        return result;
    }

    private static String newToken() {
        return "stub-token-" + UUID.randomUUID();
    }

    private static final class KnownProduct {
        final String id;
        final String type;
        final String formattedPrice;

        KnownProduct(String id, String type, String formattedPrice) {
            this.id = id;
            this.type = type;
            this.formattedPrice = formattedPrice;
        }
    }

    private static final class OwnedPurchase {
        final String productId;
        final String type;
        final String token;
        boolean acknowledged = false;

        OwnedPurchase(String productId, String type, String token) {
            this.productId = productId;
            this.type = type;
            this.token = token;
        }

        Purchase toPurchase() {
            return new Purchase(productId, token, acknowledged);
        }
    }
}
