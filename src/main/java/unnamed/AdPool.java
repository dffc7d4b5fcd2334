/*
 * Keeps a full-screen ad ready in WaterfallLoader's current slot. show hands that ad out and at
 * once starts loading its replacement.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Full-screen ads of one kind (interstitial, or rewarded when {@link #rewarded}) loaded from the
 * units in order, the next unit trying when one fails. A shown ad is replaced by a new load.
 */
public class AdPool extends WaterfallLoader {
    public boolean rewarded;

    public AdPool(List<AdUnit> units) {
        super(units);
    }

    public void load(Context context) {
        load(context, null);
    }

    /**
     * @return false when no ad is loaded
     */
    public boolean show(Context context, AdCallbackAdapter callback) {
        if (!isLoaded()) return false;
        AdInstance ad = current;
        // The slot is cleared before the show, so this pool no longer holds the ad that is being
        // shown.
        current = null;
        // A plain AdCallbackAdapter stands in for a null callback, so the events still reach
        // AdManager's listener.
        ad.show(callback != null ? callback : new AdCallbackAdapter(), rewarded);
        load(context);
        return true;
    }
}
