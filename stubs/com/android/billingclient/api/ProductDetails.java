/*
 * Stand-in for the Play Billing library's ProductDetails (com.android.billingclient:billing),
 * which can't be had here; see BillingClient. A product is read from the JSON form used in
 * products.json: productId, type, and subscriptionOfferDetails, each offer with its offerToken
 * and pricingPhases (billingPeriod as ISO 8601, formattedPrice).
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one product from its JSON form; a product without subscriptionOfferDetails throws
 * JSONException here, where Play Billing accepts it and getSubscriptionOfferDetails gives null.
 */
public class ProductDetails {
    private final String productId;
    final String type;
    private final List<SubscriptionOfferDetails> offers = new ArrayList<>();

    public ProductDetails(String json) throws JSONException {
        JSONObject product = new JSONObject(json);
        productId = product.getString("productId");
        type = product.getString("type");
        JSONArray offerArray = product.getJSONArray("subscriptionOfferDetails");
        for (int i = 0; i < offerArray.length(); i++) {
            offers.add(new SubscriptionOfferDetails(offerArray.getJSONObject(i)));
        }
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    boolean hasOfferToken(String offerToken) {
        for (SubscriptionOfferDetails offer : offers) {
            if (offer.getOfferToken().equals(offerToken)) return true;
        }
        return false;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject offer) throws JSONException {
            offerToken = offer.getString("offerToken");
            pricingPhases = new PricingPhases(offer.getJSONArray("pricingPhases"));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> phases = new ArrayList<>();

        PricingPhases(JSONArray phaseArray) throws JSONException {
            for (int i = 0; i < phaseArray.length(); i++) {
                phases.add(new PricingPhase(phaseArray.getJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static class PricingPhase {
        private final String billingPeriod;
        private final String formattedPrice;

        PricingPhase(JSONObject phase) throws JSONException {
            billingPeriod = phase.getString("billingPeriod");
            formattedPrice = phase.getString("formattedPrice");
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
