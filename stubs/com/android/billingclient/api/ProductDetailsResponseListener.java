/*
 * Stand-in for the Play Billing library's ProductDetailsResponseListener (com.android.billingclient:billing), which
 * can't be had here; see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
