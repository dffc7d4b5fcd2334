/*
 * Base callback for one AdInstance, with empty onAd* hooks that its raw methods call.
 */
package unnamed;

/**
 * Hears one ad's events. The raw events (onLoaded, onFailed, onShown) hand on to the onAd* ones,
 * which callers override.
 */
public class AdLoadCallback {
    public void onStart(AdInstance ad) {
    }

    public void onLoaded(AdInstance ad) {
        onAdLoaded(ad, ad);
    }

    public void onFailed(AdInstance ad, Object error) {
        // The error is dropped here; onAdFailed receives only the ad.
        onAdFailed(ad);
    }

    public void onShown(AdInstance ad) {
        // The callback that hears the show, past any loader that hands it on, hears the close.
        ad.closeCallback = this;
        onAdStarted(ad);
    }

    public void onAdLoaded(AdInstance ad, Object o) {
    }

    public void onAdFailed(AdInstance ad) {
    }

    public void onAdStarted(AdInstance ad) {
    }

    public void onAdClosed(AdInstance ad) {
    }
}
