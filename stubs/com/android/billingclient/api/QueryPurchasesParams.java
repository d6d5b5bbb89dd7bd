/*
 * Stand-in for the Play Billing library's QueryPurchasesParams (com.android.billingclient:billing), which
 * can't be had here; see BillingClient.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
