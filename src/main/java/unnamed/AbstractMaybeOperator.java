/*
 * Keeps the upstream MaybeSource in a final field set once at construction; subclasses subscribe
 * to it from their subscribeActual.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * Base of the Maybe operators that wrap one upstream MaybeSource.
 *
 * @param <T> the upstream value type
 * @param <R> the value type this Maybe signals
 */
public abstract class AbstractMaybeOperator<T, R> extends Maybe<R> {

    public final MaybeSource<T> source;

    public AbstractMaybeOperator(MaybeSource<T> source) {
        this.source = source;
    }
}
