package unnamed;

/**
 * Value tagged with a key that is fixed at construction; the key may be null.
 */
public abstract class KeyedValue<K, T>  extends AbstractValue<T> {

    public final K key;

    public KeyedValue(@Nullable3 K key) {
        this.key = key;
    }

    @Nullable3
    public K getKey() {
        return key;
    }
}
