/*
 * Ad event callbacks with empty bodies, meant to be overridden only where a reaction is needed.
 */
package unnamed;

public class AdEventHandler {
    public AdEventHandler() {
    }

    public void onAdEvent(AdView adView) {
    }

    public void onAdEvent(AdView adView, Object error) {
    }
}
