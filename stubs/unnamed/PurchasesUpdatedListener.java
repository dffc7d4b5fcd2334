package unnamed;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesUpdatedListener: hears how a purchase flow ended.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(AdSettings billingResult, List<Purchase> purchases);
}
