/*
 * Obtains a resource from the callable, maps it to an inner CompletableSource and subscribes the
 * downstream to that source through FlatMapCompletableObserver. The observer keeps the resource in
 * its own AtomicReference until termination or disposal hands it to the disposer. delayError
 * decides the order of these steps. When it is true, the disposer runs before the downstream sees
 * the terminal signal, and a disposer failure replaces or joins that signal. When it is false, the
 * signal goes first and a disposer failure goes only to ErrorReporter. A failing callable or
 * mapper ends the subscription with an empty disposable and an error.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Obtains a resource from a Callable, maps it into a {@link CompletableSource} and subscribes to that,
 * handing the resource to the disposer once the inner source terminates or the subscription is disposed.
 *
 * @param <R> the type of the resource
 */
public final class CallableFlatMapCompletable<R> extends Completable {

    public final Callable<R> callable;

    public final Function<? super R, ? extends CompletableSource> mapper;

    /**
     * When true, the resource is released before the downstream is signalled, so a disposer
     * failure can still reach the downstream.
     */
    public final boolean delayError;

    public final Consumer<? super R> disposer;

    public CallableFlatMapCompletable(Callable<R> callable, Function<? super R, ? extends CompletableSource> mapper, Consumer<? super R> disposer, boolean delayError) {
        this.callable = callable;
        this.mapper = mapper;
        this.disposer = disposer;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        R v;

        try {
            // If the callable throws, no resource exists, so the disposer is skipped.
            // EmptyDisposable.error gives the observer onSubscribe followed by onError.
            v = callable.call();
        } catch (Throwable ex) {
            ErrorHandler.handle(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        CompletableSource cs;

        try {
            // requireNonNull turns a null CompletableSource into a NullPointerException, so it is
            // handled like any mapper failure and the resource is still passed to the disposer.
            cs = ObjectHelper.requireNonNull(mapper.apply(v), "The completableFunction returned a null CompletableSource");
        } catch (Throwable ex) {
            ErrorHandler.handle(ex);
            if (delayError) {
                try {
                    disposer.accept(v);
                } catch (Throwable exc) {
                    ErrorHandler.handle(exc);
                    // Both failures travel in one CompositeException. The return keeps the plain
                    // error below from becoming a second terminal signal.
                    EmptyDisposable.error(new CompositeException(ex, exc), observer);
                    return;
                }
            }

            EmptyDisposable.error(ex, observer);

            if (!delayError) {
                try {
                    // The downstream already has its error at this point, so a disposer failure
                    // here can only go to ErrorReporter.
                    disposer.accept(v);
                } catch (Throwable exc) {
                    ErrorHandler.handle(exc);
                    ErrorReporter.report(exc);
                }
            }
            return;
        }

        // From here the observer owns the resource and is the only place that releases it.
        cs.subscribe(new FlatMapCompletableObserver<R>(observer, v, disposer, delayError));
    }

    /**
     * The AtomicReference value starts as the resource. Swapping in the observer itself marks it
     * consumed, so whichever of dispose, onComplete or onError swaps first is the only caller that
     * passes it to the consumer.
     */
    public static final class FlatMapCompletableObserver<R> extends AtomicReference<Object> implements CompletableObserver, Disposable {

        public static final long serialVersionUID = -674404550052917487L;

        public final CompletableObserver downstream;

        public final Consumer<? super R> consumer;

        public final boolean delayErrors;

        /**
         * Set in onSubscribe and replaced by DISPOSED on termination or dispose. dispose and
         * isDisposed read it, so they rely on onSubscribe having run.
         */
        public Disposable upstream;

        public FlatMapCompletableObserver(CompletableObserver observer, R resource, Consumer<? super R> consumer, boolean delayErrors) {
            super(resource);
            this.downstream = observer;
            this.consumer = consumer;
            this.delayErrors = delayErrors;
        }

        public void consumeAndClear() {
            // Example: the first call gets the resource back and consumes it, and every later call
            // gets this and does nothing.
            Object t = getAndSet(this);
            if (t != this) {
                try {
                    consumer.accept((R) t);
                } catch (Throwable ex) {
                    ErrorHandler.handle(ex);
                    ErrorReporter.report(ex);
                }
            }
        }

        @Override
        public void dispose() {
            // The inner source is disposed before its resource is handed to the consumer.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;

            consumeAndClear();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;

            if (delayErrors) {
                // If dispose already took the resource, t is this and the completion is dropped
                // without any signal.
                Object t = getAndSet(this);
                if (t == this) {
                    return;
                }
                try {
                    consumer.accept((R) t);
                } catch (Throwable ex) {
                    ErrorHandler.handle(ex);
                    // A disposer failure turns the completion into onError, and onComplete is not
                    // sent.
                    downstream.onError(ex);
                    return;
                }
            }

            downstream.onComplete();

            if (!delayErrors) {
                consumeAndClear();
            }
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;

            if (delayErrors) {
                Object t = getAndSet(this);
                if (t == this) {
                    return;
                }
                try {
                    consumer.accept((R) t);
                } catch (Throwable ex) {
                    ErrorHandler.handle(ex);
                    // Example: the inner source fails with A and the disposer throws B, so the
                    // downstream receives CompositeException(A, B).
                    e = new CompositeException(e, ex);
                }

            }

            downstream.onError(e);

            if (!delayErrors) {
                consumeAndClear();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe once upstream is already set.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }
    }
}
