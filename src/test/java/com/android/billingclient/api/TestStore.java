/*
 * Test helper for the stand-in of the Play Billing library (stubs/com/android/billingclient/api;
 * see BillingClient there): the one way a purchase can come to exist in the stand-in store. It
 * lives in the test tree, so the app's build holds no call that makes a purchase.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.UUID;

public final class TestStore {

    private TestStore() {
    }

    /**
     * Makes the device of context (its Application) hold a purchase of the catalogue's product,
     * as if the user had paid for it. A client whose launched flow waits for that product is told
     * through its PurchasesUpdatedListener; every later purchases query reports it.
     */
    public static Purchase makePurchase(Context context, String productId) {
        if (!Store.catalogue().containsKey(productId)) throw new IllegalArgumentException("not in products.json: " + productId);
        Context appContext = context.getApplicationContext();
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
        Store.purchasesOf(appContext).add(purchase);
        for (BillingClient client : Store.clients) {
            if (client.appContext == appContext && productId.equals(client.openFlowProductId)) {
                client.openFlowProductId = null;
                client.deliver(purchase);
            }
        }
        return purchase;
    }
}
