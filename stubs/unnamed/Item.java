package unnamed;

/**
 * Stand-in for Play Billing's SkuDetails: one subscription the store offers, with its price.
 */
public class Item {
    public final String sku;
    public final String price;

    public Item(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }
}
