/*
 * Merges a stream of items with at most one value from a second, optional source into one
 * serialized output. MergeWithObserver subscribes to both. A signal goes straight downstream when
 * nothing else is being emitted; otherwise it is parked in a lazily created queue or a single slot
 * and emitted by whichever thread wins the drain. Its inherited counter, a volatile state for the
 * second source and a shared error holder decide when completion or an error may be sent.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Merges the items of the upstream with the value of a MaybeSource. It completes only after both
 * sources finish, and the first recorded error ends the stream.
 */
public final class MergeWithObservable<T> extends AbstractObservable<T, T> {

    public final MaybeSource<? extends T> other;

    /**
     * @param source the upstream
     * @param other the other maybe source
     */
    public MergeWithObservable(Observable<T> source, MaybeSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Downstream gets its Disposable before either source is subscribed, so it can dispose
        // before any item arrives; the primary is subscribed ahead of the secondary.
        MergeWithObserver<T> parent = new MergeWithObserver<>(observer);
        observer.onSubscribe(parent);
        source.subscribe(parent);
        other.subscribe(parent.otherObserver);
    }

    /**
     * The inherited integer counts pending drain requests: only the caller that raises it from
     * zero emits, and the others just bump it so that thread loops again.
     */
    public static final class MergeWithObserver<T> extends AtomicInteger implements Observer<T>, Disposable {

        public static final long serialVersionUID = -4592979584110982903L;

        public final Observer<? super T> downstream;

        public final AtomicReference<Disposable> upstream;

        public final SingleMergeObserver<T> otherObserver;

        public final AtomicThrowable errors;

        /**
         * Created only when an item arrives while another signal is being emitted; a
         * single-producer queue fits because the primary calls onNext serially.
         */
        public volatile SimplePlainQueue<T> queue;

        public T item;

        public volatile boolean disposed;

        public volatile boolean done;

        /**
         * Zero while the secondary has not finished, STATE_VALUE while its value waits in item,
         * STATE_DONE once that value was emitted or the secondary completed empty.
         */
        public volatile int state;

        public static final int STATE_VALUE = 1;
        public static final int STATE_DONE = 2;

        public MergeWithObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<>();
            this.otherObserver = new SingleMergeObserver<>(this);
            this.errors = new AtomicThrowable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            // Fast path: with no drain in flight the item is emitted directly; if signals arrived
            // meanwhile, the counter stays above zero and the loop handles them.
            if (compareAndSet(0, 1)) {
                downstream.onNext(t);
                if (decrementAndGet() == 0) {
                    return;
                }
            } else {
                getOrCreateQueue().offer(t);
                if (getAndIncrement() != 0) {
                    return;
                }
            }
            drainLoop();
        }

        public SimplePlainQueue<T> getOrCreateQueue() {
            SimplePlainQueue<T> q = queue;
            if (q == null) {
                q = new SpscArrayQueue<>(Observable.bufferSize());
                queue = q;
            }
            return q;
        }

        @Override
        public void onError(Throwable t) {
            // A recorded error cancels the secondary; addThrowable fails once the errors were
            // already terminated, so late errors go to ErrorReporter instead.
            if (errors.addThrowable(t)) {
                DisposableHelper.dispose(otherObserver);
                drain();
            } else {
                ErrorReporter.report(t);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        public void onOtherSuccess(T value) {
            // Unlike onNext, the fast path always enters the loop afterwards, because the primary
            // may have finished already and completion must then be sent.
            if (compareAndSet(0, 1)) {
                downstream.onNext(value);
                state = STATE_DONE;
            } else {
                item = value;
                state = STATE_VALUE;
                if (getAndIncrement() != 0) {
                    return;
                }
            }
            drainLoop();
        }

        public void drain() {
            if (getAndIncrement() == 0) {
                drainLoop();
            }
        }

        public void drainLoop() {
            int missed = 1;
            Observer<? super T> downstream = this.downstream;
            while (!disposed) {
                Throwable ex = errors.get();
                if (ex != null) {
                    item = null;
                    queue = null;
                    downstream.onError(errors.terminate());
                    return;
                }

                // A parked secondary value is emitted before queued primary items in the same
                // pass.
                int s = state;
                if (s == STATE_VALUE) {
                    T v = item;
                    item = null;
                    state = s = STATE_DONE;
                    downstream.onNext(v);
                }

                boolean d = done;
                SimplePlainQueue<T> q = queue;
                T v = q != null ? q.poll() : null;
                boolean empty = v == null;

                // Completion needs the upstream done, the queue empty and the other source
                // finished, either emitted or completed empty.
                if (d && empty && s == STATE_DONE) {
                    queue = null;
                    downstream.onComplete();
                    return;
                }

                if (empty) {
                    // Example: a drainer runs with missed 1 while onNext queues an item and raises
                    // the counter to 2; addAndGet(-1) returns 1, so the loop polls that item
                    // instead of exiting.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                    continue;
                }

                downstream.onNext(v);
            }
            // Reached only after dispose, so buffered values are no longer referenced.
            item = null;
            queue = null;
        }

        public void onOtherError(Throwable t) {
            if (errors.addThrowable(t)) {
                // An error from the secondary cancels the primary so it stops producing.
                DisposableHelper.dispose(upstream);
                drain();
            } else {
                ErrorReporter.report(t);
            }
        }

        public void onOtherComplete() {
            state = STATE_DONE;
            drain();
        }

        @Override
        public void dispose() {
            disposed = true;
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(otherObserver);
            // The increment is never undone, so no later signal can start a drain; if no drain was
            // running the buffers are cleared here, otherwise the running loop clears them when it
            // sees disposed.
            if (getAndIncrement() == 0) {
                queue = null;
                item = null;
            }
        }

        @Override
        public boolean isDisposed() {
            // Looks only at the primary's Disposable, which both dispose and onOtherError dispose.
            return DisposableHelper.isDisposed(upstream.get());
        }

        /**
         * Holds the secondary's Disposable so the parent can cancel it, and forwards each of its
         * signals to the parent.
         */
        public static final class SingleMergeObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T> {

            public static final long serialVersionUID = -2935427570954647017L;

            public final MergeWithObserver<T> parent;

            public SingleMergeObserver(MergeWithObserver<T> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onSuccess(T t) {
                parent.onOtherSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                parent.onOtherError(e);
            }

            @Override
            public void onComplete() {
                parent.onOtherComplete();
            }
        }
    }
}
