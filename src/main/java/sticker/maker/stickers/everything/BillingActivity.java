/*
 * Base activity that connects to Google Play Billing when created and loads the details of one
 * subscription product into AppState. Purchases reported through the listener are acknowledged
 * before they are forwarded to the subclass. A successful connection also triggers a query for
 * existing subscriptions, whose list is kept when that query succeeds. isBillingReady combines
 * connection, network, loaded product details and the absence of any known subscription. The
 * connection is closed in onDestroy.
 */
package sticker.maker.stickers.everything;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingActivity extends AppCompatActivity {

 private BillingClient billingClient;
 /**
  * Subscriptions found by queryPurchasesAsync; stays null until a query returns OK, and null or
  * empty lets isBillingReady report true.
  */
 private List<Purchase> purchases;

 public abstract void onPurchasesUpdated(int errorCode,
                                         @Nullable List<Purchase> purchases);

 @Override
 protected void onCreate(@Nullable Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Any exception while building or starting the client is swallowed, so billingClient may stay
  // null; isBillingReady and onDestroy check for that.
  try {
   billingClient = BillingClient
     .newBuilder(this)
     .enablePendingPurchases()
     .setListener(new PurchasesUpdatedListener() {
      @Override
      public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
       // Each purchase is acknowledged first, then the subclass gets the raw response code and the
       // same list, which may be null.
       handlePurchases(list);
       billingResult.getResponseCode();

       BillingActivity.this.onPurchasesUpdated(billingResult.getResponseCode(), list);
      }
     })
     .build();

   billingClient.startConnection(new BillingClientStateListener() {
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
     // These two calls run whatever the response code, so onBillingConnected and the product query
     // also happen after a failed setup.
     onBillingConnected();
     queryProductDetails();
     if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      // Fetch subscription information after connection
      billingClient.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder()
          .setProductType(BillingClient.ProductType.SUBS)
          .build(),
        (qBillingResult, qPurchases) -> {
         handleSubscriptionPurchases(qBillingResult, qPurchases);

        }
      );
     }
    }

    // Stores the raw list from the callback as is; a non-OK result leaves the previous value
    // untouched.
    private void handleSubscriptionPurchases(BillingResult billingResult, List purchases) {
     if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      BillingActivity.this.purchases = purchases;

     }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
   });

  } catch (Exception ignore) {
  }
 }

 /**
  * Asks for the single subscription product w40_2 and stores its details in AppState only when
  * exactly as many products come back as were requested, here one, so an empty answer leaves the
  * earlier value in place.
  */
 private void queryProductDetails() {
  List<QueryProductDetailsParams.Product> products = new ArrayList<>();
  products.add(QueryProductDetailsParams.Product.newBuilder()
    .setProductId("w40_2")
    .setProductType(BillingClient.ProductType.SUBS)
    .build());
  QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder()
    .setProductList(products)
    .build();

  billingClient.queryProductDetailsAsync(query, new ProductDetailsResponseListener() {
   @Override
   public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
    if (list != null && list.size() == products.size()) AppState.getInstance().setProductDetails(list.get(0));
   }
  });
 }

 public abstract void onBillingConnected();

 /**
  * Only OK results reach onPurchaseAcknowledged; other results are dropped without notice.
  */
 private void handleAcknowledgeResult(BillingResult billingResult) {
  if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
   onPurchaseAcknowledged(billingResult);
  }
 }

 public abstract void onPurchaseAcknowledged(BillingResult billingResult);

 /**
  * The acknowledgement is keyed by the purchase token, and its result arrives asynchronously
  * through handleAcknowledgeResult.
  */
 public void acknowledgePurchase(Purchase purchase) {
  AcknowledgePurchaseParams acknowledgePurchaseParams =
    AcknowledgePurchaseParams.newBuilder()
      .setPurchaseToken(purchase.getPurchaseToken())
      .build();
  BillingActivity self = this;
  billingClient.acknowledgePurchase(acknowledgePurchaseParams,
    billingResult -> self.handleAcknowledgeResult(billingResult)
  );
 }

 /**
  * Acknowledges every purchase in the list without checking its state; a null list does nothing.
  */
 public void handlePurchases(List<Purchase> purchases) {
  if (purchases != null)
   for (Purchase purchase : purchases) {
    acknowledgePurchase(purchase);
   }
 }

 public boolean isNetworkAvailable() {
  ConnectivityManager connectivityManager
    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
  NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
  return activeNetworkInfo != null && activeNetworkInfo.isConnected();
 }

 /**
  * True only when the client exists and is ready, a network is connected, product details are
  * loaded and no subscription is known; for example, a ready client with network and loaded
  * details but one known purchase gives false.
  */
 public boolean isBillingReady() {
  if (billingClient == null) return false;
  if (!billingClient.isReady()) return false;
  if (!isNetworkAvailable()) return false;
  if (AppState.getInstance().getProductDetails() == null)
   return false;
  if (purchases == null || purchases.size() == 0) return true;
  return false;
 }

 public void launchPurchaseFlow(ProductDetails productDetails) {
  // A null argument returns without launching; otherwise the offer token of the first subscription
  // offer is used.
  if (productDetails == null) return;
  List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
  productDetailsParamsList.add(
    BillingFlowParams.ProductDetailsParams.newBuilder()
      .setProductDetails(productDetails)
      .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
      .build()
  );

  BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
    .setProductDetailsParamsList(productDetailsParamsList)
    .build();
  billingClient.launchBillingFlow(this, billingFlowParams);
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  // The client may be null if building it threw during onCreate.
  if (billingClient != null) {
   billingClient.endConnection();
  }
 }
}
