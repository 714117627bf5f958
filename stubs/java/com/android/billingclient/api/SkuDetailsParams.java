// Stand-in for the Google Play Billing Library class
// com.android.billingclient.api.SkuDetailsParams.
// This is NOT the real Google Play Billing Library: it is a small replacement written for this
// project. See StubStore for how the stand-in behaves and how a test controls it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    final List<String> skusList;
    final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList = new ArrayList<>();
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * Unlike the library, accepts a null type; it matches no product.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(new ArrayList<>(skusList), skuType);
        }
    }
}
