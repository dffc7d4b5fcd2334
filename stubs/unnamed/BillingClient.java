package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Play Billing client (com.android.billingclient.api.BillingClient, under the name
 * BillingManager uses). No store is reached and nothing is paid: it connects at once, knows the
 * "year" and "month" subscriptions with their prices, holds no purchase, and a purchase flow ends
 * without payment (user canceled). Only a test's own call to {@link #reportPurchaseForTest} makes
 * it report a purchase, from the next purchase flow or purchase query on.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final String[][] SUBSCRIPTIONS = {{"year", "$39.99"}, {"month", "$9.99"}};

    public static Purchase testPurchase;

    public final PurchasesUpdatedListener listener;
    public boolean ready;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the store reports this purchase from now on; null goes back to no purchase.
     */
    public static void reportPurchaseForTest(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingStateListener stateListener) {
        // Calls back before returning, on the caller's thread, where the library calls back later;
        // onBillingServiceDisconnected is never called here.
        ready = true;
        stateListener.onBillingSetupFinished(result(OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<Item> items = new ArrayList<>();
        for (String[] sub : SUBSCRIPTIONS) {
            if ("subs".equals(params.type) && params.skus.contains(sub[0])) {
                items.add(new Item(sub[0], sub[1]));
            }
        }
        responseListener.onSkuDetailsResponse(result(OK, ""), items);
    }

    public AdSettings launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Ignores both arguments, so any sku gets the test purchase, and the listener runs before
        // this returns instead of after the store's screen closes.
        AdSettings result = testPurchase == null ? result(USER_CANCELED, "No payment.") : result(OK, "");
        listener.onPurchasesUpdated(result, testPurchase == null ? null : Collections.singletonList(testPurchase));
        return result;
    }

    /**
     * Ignores the type, so in-app queries also return the test purchase.
     */
    public Purchase.PurchasesResult queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        if (testPurchase != null) list.add(testPurchase);
        return new Purchase.PurchasesResult(result(OK, ""), list);
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgeListener ackListener) {
        if (testPurchase != null && testPurchase.getPurchaseToken().equals(params.purchaseToken)) {
            testPurchase.acknowledged = true;
        }
        ackListener.onAcknowledgePurchaseResponse(result(OK, ""));
    }

    private static AdSettings result(int code, String message) {
        return AdSettings.builder().setFormat(code).setUnitId(message).build();
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(AdSettings billingResult, List<Item> list);
    }

    public static class Builder {
        public PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
