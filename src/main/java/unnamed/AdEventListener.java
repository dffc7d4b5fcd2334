/*
 * Lists the callbacks a ContextualComponent makes for its ad; AdView implements them to track its
 * loading flag and notify its handler.
 */
package unnamed;

/**
 * Hears a {@link ContextualComponent}'s ad events.
 */
public interface AdEventListener {
    void onAdLoaded(ContextualComponent component);

    void onAdError(ContextualComponent component, Object error);

    void onAdClicked(ContextualComponent component);

    void onAdImpression(ContextualComponent component);
}
