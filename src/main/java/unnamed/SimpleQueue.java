/*
 * Minimal queue contract: non-null values are offered singly or as a pair, and poll may return
 * null or throw.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public interface SimpleQueue<T> {

    boolean offer(@NonNull T value);


    boolean offerPair(@NonNull T v1, @NonNull T v2);


    @Nullable
    T poll() throws Exception;


    boolean isEmpty();


    void clear();
}
