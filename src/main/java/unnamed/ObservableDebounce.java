/*
 * Delays each upstream item until an inner source built from it by mapper signals, and forwards it
 * only if no newer item arrived first. DebounceMainObserver takes upstream items and gives each a
 * sequence number in index. It keeps the item's DebounceInner in debouncer and disposes the one
 * before it. An inner's first onNext or its completion calls emit, which passes the value on only
 * when its number still equals index. When the upstream completes, the pending item is flushed and
 * then completion is passed on.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.SerializedObserver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableDebounce<T, U> extends AbstractObservable<T, T> {
    /**
     * Called once per upstream item; the first onNext or completion of the source it returns
     * releases that item.
     */
    public final Function<? super T, ? extends ObservableSource<U>> mapper;

    public ObservableDebounce(ObservableSource<T> source,
                              Function<? super T, ? extends ObservableSource<U>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // SerializedObserver keeps calls arriving from inner sources and from the upstream,
        // possibly on different threads, from reaching t concurrently.
        source.subscribe(new DebounceMainObserver<T, U>(
                new SerializedObserver<T>(t), mapper));
    }

    public static final class DebounceMainObserver<T, U> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Function<? super T, ? extends ObservableSource<U>> mapper;

        public Disposable upstream;

        /**
         * Holds the inner observer for the latest item; DisposableHelper.dispose stores the
         * DISPOSED marker here, which onComplete checks.
         */
        public final AtomicReference<Disposable> debouncer = new AtomicReference<Disposable>();

        /**
         * Volatile so emit, running on an inner source's thread, sees the number last written by
         * onNext; the first item gets 1.
         */
        public volatile long index;

        public boolean done;

        public DebounceMainObserver(Observer<? super T> actual,
                                    Function<? super T, ? extends ObservableSource<U>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Raising index first makes any older inner that fires later fail the check in emit:
            // items A (1) and B (2) arrive, A's inner then fires, sees index 2 and drops A.
            long idx = index + 1;
            index = idx;

            Disposable d = debouncer.get();
            if (d != null) {
                d.dispose();
            }

            ObservableSource<U> p;

            try {
                // A mapper failure or null result cancels the upstream and the pending inner, then
                // ends the stream with that error.
                p = ObjectHelper.requireNonNull(mapper.apply(t), "The ObservableSource supplied is null");
            } catch (Throwable e) {
                ErrorHandler.handle(e);
                dispose();
                downstream.onError(e);
                return;
            }

            DebounceInner<T, U> dis = new DebounceInner<T, U>(this, idx, t);

            // The new inner is stored and subscribed only if debouncer still holds d; if it was
            // replaced or disposed in between, p is never subscribed.
            if (debouncer.compareAndSet(d, dis)) {
                p.subscribe(dis);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Disposing the pending inner first keeps it from emitting after the error.
            DisposableHelper.dispose(debouncer);
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            Disposable d = debouncer.get();
            // DISPOSED here means dispose() already ran, so no item and no completion are sent.
            if (d != DisposableHelper.DISPOSED) {
                DebounceInner<?, ?> dis = (DebounceInner<?, ?>) d;
                // no inner observer exists when the source completes without items
                if (dis != null) {
                    // Flushes the pending item at once instead of waiting for its inner source;
                    // the emitted flag stops a second delivery.
                    dis.emitIfCurrent();
                }
                DisposableHelper.dispose(debouncer);

                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            DisposableHelper.dispose(debouncer);
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * Drops any value whose number has been passed by a newer item.
         */
        public void emit(long idx, T value) {
            if (idx == index) {
                downstream.onNext(value);
            }
        }

        public static final class DebounceInner<T, U> extends DisposableObserver<U> {
            public final DebounceMainObserver<T, U> parent;
            public final long index;
            public final T value;
            /**
             * Makes sure value reaches parent.emit at most once, whether triggered by this inner's
             * own signal or by the parent's flush on completion.
             */
            public final AtomicBoolean emitted = new AtomicBoolean();

            public boolean done;

            public DebounceInner(DebounceMainObserver<T, U> parent, long index, T value) {
                this.parent = parent;
                this.index = index;
                this.value = value;
            }

            @Override
            public void onNext(U t) {
                if (done) {
                    return;
                }

                done = true;
                // Only the first item of the inner source matters, so the subscription is cut
                // right away.
                dispose();
                emitIfCurrent();
            }

            @Override
            public void onError(Throwable t) {
                if (done) {
                    // A late error after this inner already signalled cannot be sent downstream,
                    // so it goes to the reporter.
                    ErrorReporter.report(t);
                    return;
                }

                done = true;
                // An error from an inner source ends the whole stream through the parent.
                parent.onError(t);
            }

            @Override
            public void onComplete() {
                if (done) {
                    return;
                }
                done = true;

                emitIfCurrent();
            }

            public void emitIfCurrent() {
                if (emitted.compareAndSet(false, true)) {
                    parent.emit(index, value);
                }
            }
        }
    }
}
