package unnamed;

/**
 * Marks the app's in-memory caches (NamedCache); no caller uses members through this type.
 */
public interface Cache {
}
