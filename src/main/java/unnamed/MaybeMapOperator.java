/*
 * Plugs a custom MaybeOperator into a Maybe chain: on each subscription the operator wraps the
 * downstream observer, and the upstream source is subscribed with that wrapper.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOperator;
import io.reactivex.MaybeSource;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class MaybeMapOperator<T, R> extends AbstractMaybeOperator<T, R> {
    public final MaybeOperator<? extends R, ? super T> mapper;

    public MaybeMapOperator(MaybeSource<T> source, MaybeOperator<? extends R, ? super T> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        MaybeObserver<? super T> parent;
        try {
            // If the operator throws or returns null, the error goes to ErrorHandler and straight
            // downstream, and the source is never subscribed.
            parent = ObjectHelper.requireNonNull(mapper.apply(observer), "The operator returned a null MaybeObserver");
        } catch (Throwable e) {
            ErrorHandler.handle(e);
            EmptyDisposable.error(e, observer);
            return;
        }
        source.subscribe(parent);
    }
}
