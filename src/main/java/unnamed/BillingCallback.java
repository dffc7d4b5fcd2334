/*
 * Single-method callback that a billing request calls once it has finished.
 */
package unnamed;

/**
 * Told when a billing request (a purchase refresh) has finished.
 */
public interface BillingCallback {
    void onComplete();
}
