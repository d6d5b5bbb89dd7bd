/*
 * Stand-in for the Play Billing library's BillingResult (com.android.billingclient:billing), which
 * can't be had here; see BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
