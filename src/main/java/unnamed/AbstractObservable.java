/*
 * Keeps the upstream ObservableSource in a final field set once at construction; subclasses
 * subscribe to it from their subscribeActual.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base of the Observable operators that wrap one upstream source.
 *
 * @param <T> the upstream item type
 * @param <U> the item type this Observable emits
 */
public abstract class AbstractObservable<T, U> extends Observable<U> {

    public final ObservableSource<T> source;

    public AbstractObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
