package unnamed;

/**
 * Stand-in for Play Billing's BillingClientStateListener: hears the connection's setup and loss.
 */
public interface BillingStateListener {
    void onBillingSetupFinished(AdSettings billingResult);

    void onBillingServiceDisconnected();
}
