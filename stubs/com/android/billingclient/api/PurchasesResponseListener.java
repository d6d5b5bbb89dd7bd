/*
 * Stand-in for the Play Billing library's PurchasesResponseListener (com.android.billingclient:billing), which
 * can't be had here; see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
