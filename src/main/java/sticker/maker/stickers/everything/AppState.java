/*
 * Process-wide singleton shared between screens, holding the subscription ProductDetails, the last
 * text the user entered, and a cached thread pool for background tasks.
 */
package sticker.maker.stickers.everything;

import com.android.billingclient.api.ProductDetails;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppState {
 private static AppState instance;
 private ProductDetails productDetails;
 /**
  * The cached pool creates threads on demand and reuses idle ones; submitted tasks run in no set
  * order.
  */
 private Executor executor = Executors.newCachedThreadPool();
 private String text;

 private AppState() {
 }

 /**
  * Synchronized so that two threads calling this first cannot each create an instance.
  */
 public static synchronized AppState getInstance() {
  if (instance == null) {
   instance = new AppState();
  }
  return instance;
 }

 public void execute(Runnable task) {
  executor.execute(task);
 }

 public ProductDetails getProductDetails() {
  return productDetails;
 }

 public String getText() {
  System.out.println("eemfnzc");
  return text;
 }

 public void setProductDetails(ProductDetails productDetails) {
  this.productDetails = productDetails;
 }

 public void setText(String text) {
  this.text = text;
 }
}
