/*
 * Turns one success value into a backpressured stream. FlatMapIterableObserver subscribes to the
 * SingleSource, maps the value through the mapper to an Iterable and keeps its iterator in
 * current. It then emits items only as the downstream requests them. request and onSuccess both
 * call drainIterator, whose work counter lets one thread emit while calls from other threads are
 * counted as missed passes. An Iterable with no items completes at once, and an error from the
 * source, the mapper or the iterator ends the stream with onError. A downstream granted ASYNC
 * fusion pulls the items through poll instead.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.subscriptions.BasicIntQueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Maps the success value of the source onto an Iterable and
 * emits its items one-by-one to the downstream Subscriber
 * allowing backpressure, if requested.
 *
 * @param <T> the source element type
 * @param <R> the result element type
 */
public final class FlatMapIterable<T, R> extends Flowable<R> {

    public final SingleSource<T> source;

    public final Function<? super T, ? extends Iterable<? extends R>> mapper;

    public FlatMapIterable(SingleSource<T> source, Function<? super T, ? extends Iterable<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> s) {
        source.subscribe(new FlatMapIterableObserver<T, R>(s, mapper));
    }

    public static final class FlatMapIterableObserver<T, R>
            extends BasicIntQueueSubscription<R>
            implements SingleObserver<T> {

        public static final long serialVersionUID = -8938804753851907758L;

        /**
         * Outstanding demand. BackpressureHelper.add caps it at Long.MAX_VALUE, which
         * drainIterator treats as unbounded.
         */
        public final AtomicLong requested;

        public final Subscriber<? super R> downstream;

        public final Function<? super T, ? extends Iterable<? extends R>> mapper;

        public Disposable upstream;

        /**
         * Set only when requestFusion grants ASYNC. From then on, drainIterator signals the
         * downstream instead of emitting items.
         */
        public boolean outputFused;

        /**
         * volatile because onSuccess writes it on the source's thread while request may read it on
         * another. poll and clear set it back to null.
         */
        public volatile java.util.Iterator<? extends R> current;

        /**
         * Set by cancel and checked between emissions, so a cancel made inside onNext stops the
         * loop before the next item.
         */
        public volatile boolean cancelled;

        public FlatMapIterableObserver(Subscriber<? super R> downstream, Function<? super T, ? extends Iterable<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.requested = new AtomicLong();
        }

        @Override
        public int requestFusion(int mode) {
            // Only ASYNC is granted. A mode without the ASYNC bit gets NONE and the ordinary
            // request-driven drain.
            if ((mode & QueueFuseable.ASYNC) != 0) {
                outputFused = true;
                return QueueFuseable.ASYNC;
            }
            return QueueFuseable.NONE;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            java.util.Iterator<? extends R> iterator;
            boolean has;
            try {
                iterator = mapper.apply(value).iterator();

                // hasNext is called here so an empty Iterable completes immediately. It sits
                // inside the try so its exception becomes onError.
                has = iterator.hasNext();
            } catch (Throwable ex) {
                ErrorHandler.handle(ex);
                downstream.onError(ex);
                return;
            }

            if (!has) {
                downstream.onComplete();
                return;
            }

            // It is stored before draining. If request is draining on another thread, that thread
            // sees the missed count and picks up this iterator.
            current = iterator;
            drainIterator();
        }

        @Override
        public void onError(Throwable e) {
            // The single upstream has terminated, so its disposable is replaced.
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // This can run before onSuccess. The pass then finds no iterator and only settles
                // the counter, leaving the demand for later.
                BackpressureHelper.add(requested, n);
                drainIterator();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Nullable
        @Override
        public R poll() throws Exception {
            java.util.Iterator<? extends R> it = current;
            if (it != null) {
                // In fused mode the downstream pulls items here. current is cleared after the last
                // item, so isEmpty turns true and later polls return null.
                R v = ObjectHelper.requireNonNull(it.next(), "The iterator returned a null value");
                if (!it.hasNext()) {
                    current = null;
                }
                return v;
            }
            return null;
        }

        @Override
        public boolean isEmpty() {
            return current == null;
        }

        @Override
        public void clear() {
            current = null;
        }

        public void drainIterator() {
            // The counter comes from BasicIntQueueSubscription, an AtomicInteger. Only the caller
            // that moves it from 0 drains; other callers just raise it.
            if (getAndIncrement() != 0) {
                return;
            }

            Subscriber<? super R> a = downstream;
            java.util.Iterator<? extends R> iterator = current;

            // In fused mode a single onNext(null) tells the downstream to pull, and onComplete
            // follows at once. The downstream reads the items through poll and isEmpty.
            if (outputFused && iterator != null) {
                a.onNext(null);
                a.onComplete();
                return;
            }

            int missed = 1;
            for (;;) {

                if (iterator != null) {
                    long r = requested.get();
                    if (r == Long.MAX_VALUE) {
                        // Unbounded demand skips per-item counting and never comes back to the
                        // counter.
                        drainFast(a, iterator);
                        return;
                    }

                    long e = 0L;

                    // Example: requested is 2 and the Iterable has five items. Two onNext calls
                    // run, e reaches 2, produced lowers requested to 0 and the pass ends. A later
                    // request(3) emits the other three and completes.
                    while (e != r) {
                        if (cancelled) {
                            return;
                        }

                        R value;

                        try {
                            value = ObjectHelper.requireNonNull(iterator.next(), "The iterator returned a null value");
                        } catch (Throwable ex) {
                            ErrorHandler.handle(ex);
                            a.onError(ex);
                            return;
                        }

                        a.onNext(value);

                        // The downstream may have cancelled inside onNext.
                        if (cancelled) {
                            return;
                        }


                        e++;

                        boolean b;

                        try {
                            // hasNext is checked after each item, so onComplete follows the last
                            // item even when the demand is used up exactly, as with two items and
                            // request(2).
                            b = iterator.hasNext();
                        } catch (Throwable ex) {
                            ErrorHandler.handle(ex);
                            a.onError(ex);
                            return;
                        }

                        if (!b) {
                            // This returns without lowering the counter. The counter stays above
                            // zero, so later request calls cannot re-enter the drain.
                            a.onComplete();
                            return;
                        }
                    }

                    if (e != 0L) {
                        BackpressureHelper.produced(requested, e);
                    }
                }

                // Subtracts the passes handled so far. If calls arrived meanwhile, the result is
                // nonzero and the loop runs again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }

                if (iterator == null) {
                    // current is reloaded only while no iterator is held, which picks up one set
                    // by onSuccess during this pass.
                    iterator = current;
                }
            }
        }

        /**
         * Same per-item steps as the bounded loop but without demand accounting. It ends only on
         * cancel, an error or completion.
         */
        public void drainFast(Subscriber<? super R> a, java.util.Iterator<? extends R> iterator) {
            for (;;) {
                if (cancelled) {
                    return;
                }

                R value;

                try {
                    value = ObjectHelper.requireNonNull(iterator.next(), "The iterator returned a null value");
                } catch (Throwable ex) {
                    ErrorHandler.handle(ex);
                    a.onError(ex);
                    return;
                }

                a.onNext(value);

                if (cancelled) {
                    return;
                }

                boolean b;

                try {
                    b = iterator.hasNext();
                } catch (Throwable ex) {
                    ErrorHandler.handle(ex);
                    a.onError(ex);
                    return;
                }

                if (!b) {
                    a.onComplete();
                    return;
                }
            }
        }
    }
}
