/*
 * Stand-in for the Play Billing library's Purchase (com.android.billingclient:billing), which
 * can't be had here; see BillingClient.
 */
package com.android.billingclient.api;

public class Purchase {
    final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
