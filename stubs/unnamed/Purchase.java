package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for Play Billing's Purchase: the store's signed purchase JSON ("productId",
 * "purchaseToken", "purchaseState" with 1 for purchased, "acknowledged") and its signature.
 */
public class Purchase {
    public final String originalJson;
    public final String signature;
    public final JSONObject json;
    /**
     * Set by this stub's acknowledgePurchase; Play Billing's Purchase only reads it from its JSON.
     */
    public boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
        this.acknowledged = json.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // Returns the raw JSON value, 0 when missing; Play Billing maps the JSON code to PURCHASED
        // (1) unless it marks a pending purchase.
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Stand-in for Play Billing's Purchase.PurchasesResult: a query's result and purchases.
     */
    public static class PurchasesResult {
        public final AdSettings billingResult;
        public final List<Purchase> purchases;

        public PurchasesResult(AdSettings billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public AdSettings getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
