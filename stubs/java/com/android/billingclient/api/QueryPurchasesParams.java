// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.QueryPurchasesParams.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Unlike the library, accepts a null type, which matches nothing.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
