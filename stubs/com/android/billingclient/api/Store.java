/*
 * Part of the stand-in for the Play Billing library (com.android.billingclient:billing), which
 * can't be had here; see BillingClient. This is the store's side: the catalogue read from
 * products.json, the purchases held on each device (one Application here), and the connected
 * clients. It starts with no purchase; only TestStore.makePurchase, in the test tree
 * (src/test/java), adds one.
 */
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class Store {
    static final Set<BillingClient> clients = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Map<Context, List<Purchase>> purchases = new WeakHashMap<>();
    private static Map<String, ProductDetails> catalogue;

    private Store() {
    }

    static synchronized Map<String, ProductDetails> catalogue() {
        if (catalogue == null) {
            Map<String, ProductDetails> products = new LinkedHashMap<>();
            try (InputStream in = Store.class.getResourceAsStream("products.json")) {
                if (in == null) throw new IllegalStateException("products.json is not on the class path");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    ProductDetails details = new ProductDetails(array.getJSONObject(i).toString());
                    products.put(details.getProductId(), details);
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("products.json can't be read", e);
            }
            catalogue = products;
        }
        return catalogue;
    }

    static synchronized List<Purchase> purchasesOf(Context appContext) {
        List<Purchase> held = purchases.get(appContext);
        if (held == null) {
            held = new ArrayList<>();
            purchases.put(appContext, held);
        }
        return held;
    }
}
