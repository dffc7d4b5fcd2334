/*
 * Registers itself as its component's listener and starts a refresh on load(), tracking whether
 * that load is still pending. The loaded and error events clear the flag before the handler hears
 * them.
 */
package unnamed;

/**
 * One native ad being loaded for a {@link SequentialLoader}: its component's load is reported to
 * the handler as the one-argument event, its error as the two-argument event.
 */
public class AdView implements AdEventListener {
    public final ContextualComponent component;
    public final AdEventHandler handler;
    public boolean loading;

    public AdView(ContextualComponent component, AdEventHandler handler) {
        this.component = component;
        this.handler = handler;
        // Registering in the constructor means that component events reach this object from
        // creation until destroy.
        component.setListener(this);
    }

    public AdView load() {
        loading = true;
        component.refresh();
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    public ContextualComponent getComponent() {
        return component;
    }

    public void destroy() {
        loading = false;
        // Clearing the listener stops later component events from reaching the handler.
        component.clearListener();
    }

    @Override
    public void onAdLoaded(ContextualComponent component) {
        loading = false;
        // A null handler is allowed; the loading flag is cleared either way.
        if (handler != null) handler.onAdEvent(this);
    }

    @Override
    public void onAdError(ContextualComponent component, Object error) {
        loading = false;
        if (handler != null) handler.onAdEvent(this, error);
    }

    @Override
    public void onAdClicked(ContextualComponent component) {
    }

    @Override
    public void onAdImpression(ContextualComponent component) {
    }
}
