package unnamed;

/**
 * Hears the load of the interstitial the splash asks for.
 */
public class InterstitialLoadListener extends AdLoadCallback {
}
