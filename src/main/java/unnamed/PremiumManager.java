/*
 * Bridge between BillingManager and the app: it registers the plans, starts purchases and turns
 * purchase callbacks into the subscribed flag. Only the change from unsubscribed to subscribed
 * triggers the event log and the ads removal, so repeated callbacks do not repeat them.
 */
package unnamed;

import android.app.Activity;

import com.melvalia.find.hidden.objects.puzzle.game.App;
import com.melvalia.find.hidden.objects.puzzle.game.BaseActivity;
import com.subs.billing.helper.BaseSubsApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The app's subscription: BillingManager's state, set from the verified purchases it reports. A
 * confirmed purchase is saved, logged with the VIP page's fields and removes the ads on every open
 * screen.
 */
public class PremiumManager implements SkuDetailsCallback {
    /**
     * Plan ids that init registers with BillingManager.
     */
    public static final List<String> SKUS = Arrays.asList("year", "month");
    public static PremiumManager instance;

    public static PremiumManager getInstance() {
        if (instance == null) instance = new PremiumManager();
        return instance;
    }

    /**
     * Called once at start, after BillingManager.init: names the plans and takes the purchase
     * updates.
     */
    public static void init() {
        BillingManager billing = BillingManager.getInstance();
        billing.addSkus(SKUS);
        billing.setCallback(getInstance());
    }

    public boolean isSubscribed() {
        return BillingManager.getInstance().isSubscribed();
    }

    /**
     * Fetches the plan's details, then runs the purchase flow for it.
     */
    public void purchase(final Activity activity, final String sku) {
        BillingManager.getInstance().querySkuDetails(items -> {
            Item plan = null;
            if (items != null) {
                for (Item item : items) {
                    // If several items share the id, the last one is used. With no match, plan
                    // stays null when it is handed to launchPurchaseFlow.
                    if (item.getSku().equals(sku)) plan = item;
                }
            }
            BillingManager.getInstance().launchPurchaseFlow(activity, plan);
        });
    }

    /**
     * A successful query or flow sets the state from its verified purchases; a failed or canceled
     * one changes nothing.
     */
    @Override
    public void onPurchases(AdSettings billingResult, List<Purchase> purchases) {
        if (billingResult.getFormat() != 0) return;
        // Any non-empty list counts as subscribed; an empty or null list clears the flag and saves
        // that.
        boolean subscribed = purchases != null && !purchases.isEmpty();
        // Read before setSubscribed changes it; reading it afterward would always match the new
        // value and hide the transition.
        boolean wasSubscribed = isSubscribed();
        BillingManager billing = BillingManager.getInstance();
        billing.setSubscribed(subscribed);
        billing.saveSubscribed(subscribed);
        // For example, if the flag was false and one purchase arrives, the event is logged and the
        // ads are removed. The same list arriving again changes nothing further.
        if (subscribed && !wasSubscribed) {
            App app = (App) BaseSubsApplication.getInstance();
            EventReporter.logSubscribePage(app.subscribeFrom, app.subscribePage, app.closeTime);
            BaseActivity.dispatchAdsRemoved();
        }
    }
}
