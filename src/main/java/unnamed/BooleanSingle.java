/*
 * A Maybe operator that turns the outcome of its source into a Boolean: a value becomes false,
 * completing empty becomes true, and errors pass through unchanged. The observer wraps the
 * downstream and hands itself down as the Disposable, so disposal reaches the upstream.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class BooleanSingle<T> extends AbstractMaybeOperator<T, Boolean> {

    public BooleanSingle(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super Boolean> observer) {
        source.subscribe(new BooleanSingleObserver<>(observer));
    }

    public static final class BooleanSingleObserver<T> implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super Boolean> downstream;

        public Disposable upstream;

        public BooleanSingleObserver(MaybeObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so only the first upstream is kept and
            // announced downstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The value itself is thrown away; only the fact that one arrived matters.
            downstream.onSuccess(false);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onSuccess(true);
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

    }

}
