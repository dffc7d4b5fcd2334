/*
 * Subscribes the downstream observer to a completable source first and, once it completes, to a
 * second observable source, relaying that source's items and terminal event. One ConcatObserver
 * acts as the observer for both stages and as the downstream's disposable. It holds whichever
 * upstream disposable is current, so one dispose call cancels either stage.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ConcatWith<R> extends Observable<R> {

    public final CompletableSource source;
    public final ObservableSource<? extends R> other;

    public ConcatWith(CompletableSource completableSource,
                      ObservableSource<? extends R> observableSource) {
        source = completableSource;
        other = observableSource;
    }

    @Override
    public void subscribeActual(Observer<? super R> observer) {
        ConcatWith.ConcatObserver<R> parent =
                new ConcatWith.ConcatObserver<>(observer, other);
        // The downstream gets its disposable before the completable is subscribed, so it can
        // cancel even the first stage.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class ConcatObserver<R> extends AtomicReference<Disposable>
            implements Observer<R>, CompletableObserver, Disposable {

        public static final long serialVersionUID = -8948264376121066672L;
        public ObservableSource<? extends R> other;
        public final Observer<? super R> downstream;

        public ConcatObserver(Observer<? super R> actual,
                              ObservableSource<? extends R> other) {
            this.other = other;
            this.downstream = actual;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            ObservableSource<? extends R> other = this.other;
            if (other == null) {
                downstream.onComplete();
            } else {
                // Clearing the field first makes the next onComplete, which comes from the
                // observable stage, take the null branch and complete the downstream instead of
                // resubscribing.
                this.other = null;
                other.subscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(R t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Swaps in each stage's disposable without disposing the previous one; if already
            // disposed, the incoming one is disposed at once.
            DisposableHelper.replace(this, d);
        }
    }
}
