package unnamed;

import java.util.List;

/**
 * Stand-in for Play Billing's SkuDetailsParams: the skus and the type a details query asks for.
 */
public class SkuDetailsParams {
    public List<String> skus;
    public String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
