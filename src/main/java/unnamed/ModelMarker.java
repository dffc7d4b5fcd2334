package unnamed;

/**
 * Marks the models that are read from and written to JSON.
 */
public interface ModelMarker {
}
