package unnamed;

/**
 * Minimal queue contract; poll may throw and may return null.
 */
public interface SimpleQueue<T> {

    boolean offer(@Nullable2 T value);


    boolean offerPair(@Nullable2 T v1, @Nullable2 T v2);


    @Nullable3
    T poll() throws Exception;


    boolean isEmpty();


    void clear();
}
