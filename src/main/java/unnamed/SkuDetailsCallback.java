/*
 * One callback; the billing result arrives typed as AdSettings.
 */
package unnamed;

import java.util.List;

/**
 * Hears BillingManager's purchase updates with the purchases that passed verification.
 */
public interface SkuDetailsCallback {
    void onPurchases(AdSettings billingResult, List<Purchase> purchases);
}
