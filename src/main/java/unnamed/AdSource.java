/*
 * Describes where a SequentialLoader fetches one native ad, as a provider number and a placement
 * id set once.
 */
package unnamed;

/**
 * One native ad source for a {@link SequentialLoader}: the network (1 Audience Network) and the
 * placement id.
 */
public class AdSource {
    public final int provider;
    public final String placementId;

    public AdSource(int provider, String placementId) {
        this.provider = provider;
        this.placementId = placementId;
    }
}
