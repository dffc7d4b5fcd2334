/*
 * Keeps the upstream Flowable in a final field set once at construction; subclasses subscribe to
 * it from their subscribeActual.
 */
package unnamed;

import io.reactivex.Flowable;

/**
 * Base of the Flowable operators that wrap one upstream Flowable.
 *
 * @param <T> the upstream item type
 * @param <R> the item type this Flowable emits
 */
public abstract class AbstractFlowableWithUpstream<T, R> extends Flowable<R> {

    public final Flowable<T> source;

    public AbstractFlowableWithUpstream(Flowable<T> source) {
        this.source = source;
    }
}
