package unnamed;

/**
 * An ad as the show callbacks ({@link AdCallbackAdapter}) report it: an {@link AdInstance}.
 */
public interface ShownAd {
}
