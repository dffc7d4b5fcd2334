package unnamed;

/**
 * Stand-in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
 */
public class AcknowledgeParams {
    public String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public final AcknowledgeParams params = new AcknowledgeParams();

        public Builder setPurchaseToken(String token) {
            params.purchaseToken = token;
            return this;
        }

        /**
         * Builds even with no token set, where Play Billing's build() throws
         * IllegalArgumentException.
         */
        public AcknowledgeParams build() {
            return params;
        }
    }
}
