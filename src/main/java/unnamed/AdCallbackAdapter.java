/*
 * Serves as the default show callback, which subclasses override to handle a full-screen ad's
 * events themselves.
 */
package unnamed;

/**
 * Hears a full-screen ad being shown. By default the events go to AdManager's listener: shown as
 * started, complete (the reward earned) as rewarded, closed as dismissed.
 */
public class AdCallbackAdapter {
    /**
     * Each handler reads AdManager's listener at the moment of the event, so a listener swapped
     * during the show takes effect; with no listener, the event is dropped.
     */
    public void onAdShown(ShownAd ad, Object o) {
        AdManager.AdListener listener = AdManager.getInstance().listener;
        if (listener != null) listener.onAdStarted();
    }

    public void onAdComplete(ShownAd ad) {
        AdManager.AdListener listener = AdManager.getInstance().listener;
        if (listener != null) listener.onRewarded();
    }

    public void onAdClosed(ShownAd ad) {
        AdManager.AdListener listener = AdManager.getInstance().listener;
        if (listener != null) listener.onAdDismissed();
    }
}
