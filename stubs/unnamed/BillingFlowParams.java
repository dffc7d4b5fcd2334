package unnamed;

/**
 * Stand-in for Play Billing's BillingFlowParams: the subscription a purchase flow is for.
 */
public class BillingFlowParams {
    public Item item;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(Item item) {
            params.item = item;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
