/*
 * Stand-in for the Play Billing library's BillingClient (com.android.billingclient:billing).
 * The real client talks to the Play Store service, which can't be had here, so this one answers
 * from the small catalogue in products.json beside it: it connects with OK, lists the products
 * of the catalogue, reports only purchases that a test made with TestStore.makePurchase (in the
 * test tree, src/test/java; none otherwise: unpaid), and a launched flow never pays by itself.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    /** Where the store's answers are delivered, as the real client does: on the main thread. */
    private final Handler main = new Handler(Looper.getMainLooper());
    final Context appContext;
    final PurchasesUpdatedListener listener;
    private boolean ready;
    /** Product id of the flow launched and not yet paid, or null. */
    String openFlowProductId;

    private BillingClient(Context appContext, PurchasesUpdatedListener listener) {
        this.appContext = appContext;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            Store.clients.add(this);
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
        openFlowProductId = null;
        Store.clients.remove(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.products) {
                ProductDetails details = Store.catalogue().get(product.productId);
                if (details != null && details.type.equals(product.productType)) found.add(details);
            }
        }
        BillingResult result = answer(BillingResponseCode.OK);
        main.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        if (ready) {
            for (Purchase purchase : Store.purchasesOf(appContext)) {
                if (Store.catalogue().get(purchase.productId).type.equals(params.productType)) found.add(purchase);
            }
        }
        BillingResult result = answer(BillingResponseCode.OK);
        main.post(() -> responseListener.onQueryPurchasesResponse(result, found));
    }

    /**
     * Opens the flow for the one product of the params when its offer token is one of the
     * product's offers. No purchase is made here: the flow stays open, unpaid.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        if (params.productDetailsParamsList.size() != 1) return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        ProductDetails details = Store.catalogue().get(item.productDetails.getProductId());
        if (details == null || !details.hasOfferToken(item.offerToken)) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        openFlowProductId = details.getProductId();
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : Store.purchasesOf(appContext)) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) code = BillingResponseCode.OK;
        }
        BillingResult result = answer(code);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Deliver a purchase update on the main thread, as the store does when a flow is paid. */
    void deliver(Purchase purchase) {
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
    }

    private BillingResult answer(int code) {
        return new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }
}
