/*
 * Compares two Publishers item by item with a BiPredicate and emits a single Boolean.
 * subscribeActual gives downstream an EqualCoordinator as its subscription and subscribes each
 * source to its own EqualSubscriber. Each EqualSubscriber buffers items, in its own bounded queue
 * or a fused source queue, and calls the coordinator's drain on every signal. drain pairs the
 * heads of both queues and emits true when both sides end together, false at the first mismatch or
 * when both end with unequal lengths; errors cancel both sources and go downstream.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AtomicThrowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SequenceEqualObservable<T> extends Flowable<Boolean> {
    public final Publisher<? extends T> first;

    public final Publisher<? extends T> second;

    public final BiPredicate<? super T, ? super T> comparer;

    public final int bufferSize;

    public SequenceEqualObservable(Publisher<? extends T> first, Publisher<? extends T> second,
                                   BiPredicate<? super T, ? super T> comparer, int bufferSize) {
        this.first = first;
        this.second = second;
        this.comparer = comparer;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Subscriber<? super Boolean> s) {
        // The coordinator is handed downstream before either source is subscribed, so downstream
        // can request or cancel before items flow.
        EqualCoordinator<T> parent = new EqualCoordinator<T>(s, bufferSize, comparer);
        s.onSubscribe(parent);
        parent.subscribe(first, second);
    }

    public interface EqualCoordinatorHelper {
        void drain();

        void onError(Throwable error);
    }

    public static final class EqualCoordinator<T> extends DeferredScalarSubscription<Boolean>
            implements EqualCoordinatorHelper {

        public static final long serialVersionUID = -6178010334400373240L;
        public final BiPredicate<? super T, ? super T> comparer;

        /**
         * Serializes drain: only the caller that moves it from zero runs the loop, and later
         * callers just record missed work.
         */
        public final AtomicInteger wip;

        public final EqualSubscriber<T> subscriber1;

        public final EqualSubscriber<T> subscriber2;

        /**
         * Gathers errors from both sides; once terminated, further errors go to ErrorReporter
         * instead.
         */
        public final AtomicThrowable errors;

        /**
         * v1 and v2 hold an item already polled from each side that still waits for its partner,
         * so it survives between drain calls.
         */
        public T v1;

        public T v2;

        public EqualCoordinator(Subscriber<? super Boolean> actual, int bufferSize,
                         BiPredicate<? super T, ? super T> comparer) {
            super(actual);
            this.comparer = comparer;
            this.wip = new AtomicInteger();
            this.subscriber1 = new EqualSubscriber<T>(this, bufferSize);
            this.subscriber2 = new EqualSubscriber<T>(this, bufferSize);
            this.errors = new AtomicThrowable();
        }

        public void subscribe(Publisher<? extends T> source1, Publisher<? extends T> source2) {
            source1.subscribe(subscriber1);
            source2.subscribe(subscriber2);
        }

        public void cancelAndClear() {
            subscriber1.cancel();
            subscriber1.clear();
            subscriber2.cancel();
            subscriber2.clear();
        }

        @Override
        public void cancel() {
            super.cancel();
            subscriber1.cancel();
            subscriber2.cancel();
            // Queues are cleared here only when no drain is running; otherwise the running drain
            // sees isCancelled and clears them. wip is never decremented after this, so later
            // drain calls return at once.
            if (wip.getAndIncrement() == 0) {
                subscriber1.clear();
                subscriber2.clear();
            }
        }

        @Override
        public void drain() {
            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;

            for (;;) {

                // A queue is null until that side's onSubscribe has run, so nothing is compared
                // before both sources have subscribed.
                SimpleQueue<T> q1 = subscriber1.queue;
                SimpleQueue<T> q2 = subscriber2.queue;

                if (q1 != null && q2 != null) {
                    for (;;) {
                        if (isCancelled()) {
                            subscriber1.clear();
                            subscriber2.clear();
                            return;
                        }

                        Throwable ex = errors.get();
                        if (ex != null) {
                            cancelAndClear();

                            downstream.onError(errors.terminate());
                            return;
                        }

                        // done is read before polling: if the side was already done and poll then
                        // finds nothing, no more items can come from it.
                        boolean d1 = subscriber1.done;
                        T a = v1;
                        if (a == null) {
                            try {
                                a = q1.poll();
                            } catch (Throwable exc) {
                                ErrorHandler.handle(exc);
                                cancelAndClear();
                                errors.addThrowable(exc);
                                downstream.onError(errors.terminate());
                                return;
                            }
                            v1 = a;
                        }
                        boolean e1 = a == null;

                        boolean d2 = subscriber2.done;
                        T b = v2;
                        if (b == null) {
                            try {
                                b = q2.poll();
                            } catch (Throwable exc) {
                                ErrorHandler.handle(exc);
                                cancelAndClear();
                                errors.addThrowable(exc);
                                downstream.onError(errors.terminate());
                                return;
                            }
                            v2 = b;
                        }
                        boolean e2 = b == null;

                        // Both sides finished with nothing left means every pair matched.
                        if (d1 && d2 && e1 && e2) {
                            complete(true);
                            return;
                        }
                        // Both finished but only one still has an item means the lengths differ;
                        // 1,2 against 1 stops here after the first pair matches.
                        if ((d1 && d2) && (e1 != e2)) {
                            cancelAndClear();

                            complete(false);
                            return;
                        }

                        // If either side has no item yet, the held item stays in v1 or v2 and
                        // comparison waits for the next drain call.
                        if (e1 || e2) {
                            break;
                        }

                        boolean c;

                        try {
                            c = comparer.test(a, b);
                        } catch (Throwable exc) {
                            ErrorHandler.handle(exc);

                            cancelAndClear();
                            errors.addThrowable(exc);
                            downstream.onError(errors.terminate());
                            return;
                        }

                        if (!c) {
                            cancelAndClear();

                            complete(false);
                            return;
                        }

                        // After a match both slots are emptied and each side counts one consumed
                        // item toward its next request.
                        v1 = null;
                        v2 = null;
                        subscriber1.replenish();
                        subscriber2.replenish();
                    }
                } else {
                    if (isCancelled()) {
                        subscriber1.clear();
                        subscriber2.clear();
                        return;
                    }
                    if (errors.get() != null) {
                        cancelAndClear();

                        downstream.onError(errors.terminate());
                        return;
                    }
                }

                // Subtracts the work already handled; a non-zero result means drain was called
                // again meanwhile, so another pass runs.
                missed = wip.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // The first error triggers a drain that cancels both sides and signals downstream.
            if (errors.addThrowable(t)) {
                drain();
            } else {
                ErrorReporter.report(t);
            }
        }
    }

    /**
     * Stores its upstream Subscription in itself as an AtomicReference so setOnce and cancel can
     * set and cancel it atomically.
     */
    public static final class EqualSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T> {


        public static final long serialVersionUID = 4804128302091633067L;

        public final EqualCoordinatorHelper parent;

        public final int bufferSize;

        /**
         * Items consumed before requesting more: bufferSize minus a quarter, so 128 gives 96.
         */
        public final int limit;

        /**
         * Items consumed since the last request; it is only changed by replenish, which drain
         * calls.
         */
        public long count;

        public volatile SimpleQueue<T> queue;

        public volatile boolean done;

        public int sourceMode;

        public EqualSubscriber(EqualCoordinatorHelper parent, int bufferSize) {
            this.parent = parent;
            this.limit = bufferSize - (bufferSize >> 2);
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.setOnce(this, s)) {
                if (s instanceof QueueSubscription) {
                    QueueSubscription<T> qs = (QueueSubscription<T>) s;
                    int m = qs.requestFusion(QueueFuseable.ANY);
                    // In SYNC mode the subscription is itself the queue and already holds every
                    // item, so the side is done at once, nothing is requested and drain can start.
                    if (m == QueueFuseable.SYNC) {
                        sourceMode = m;
                        queue = qs;
                        done = true;
                        parent.drain();
                        return;
                    }
                    // In ASYNC mode items are polled from the subscription, and onNext only
                    // signals that new items are ready.
                    if (m == QueueFuseable.ASYNC) {
                        sourceMode = m;
                        queue = qs;

                        s.request(bufferSize);
                        return;
                    }
                }

                // Without fusion the side buffers into its own queue and requests exactly its
                // capacity, so a source that honours backpressure cannot overflow it.
                queue = new SpscArrayQueue<T>(bufferSize);

                s.request(bufferSize);
            }
        }

        @Override
        public void onNext(T t) {
            if (sourceMode == QueueFuseable.NONE) {
                // A full queue means the source sent more than was requested.
                if (!queue.offer(t)) {
                    onError(new MissingBackpressureException());
                    return;
                }
            }
            parent.drain();
        }

        @Override
        public void onError(Throwable t) {
            parent.onError(t);
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }

        public void replenish() {
            if (sourceMode != QueueFuseable.SYNC) {
                // Requests in batches: with limit 96, the 96th consumed item triggers request(96)
                // and resets the count; SYNC sources are never requested from.
                long p = count + 1;
                if (p >= limit) {
                    count = 0;
                    get().request(p);
                } else {
                    count = p;
                }
            }
        }

        public void cancel() {
            SubscriptionHelper.cancel(this);
        }

        public void clear() {
            SimpleQueue<T> q = queue;
            if (q != null) {
                q.clear();
            }
        }
    }
}
