/*
 * Observable base class that carries a fixed, possibly null key alongside the values its
 * subclasses emit.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.annotations.Nullable;

public abstract class KeyedValue<K, T>  extends Observable<T> {

    public final K key;

    public KeyedValue(@Nullable K key) {
        this.key = key;
    }

    @Nullable
    public K getKey() {
        return key;
    }
}
