/*
 * Delivers each upstream item only once it is at least period old by the scheduler's clock, and
 * drops items still younger than that when the source terminates. No timer is used: onNext,
 * onError and onComplete each record their signal and call drain, which emits every queued item
 * old enough at that moment, so a held item leaves only on a later upstream signal. The
 * AtomicInteger base is a work-in-progress counter that keeps drain on one thread at a time,
 * looping again for calls it missed. delayError decides whether an error waits until the
 * old-enough items are emitted or is delivered at once with the queue cleared.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SampleTimedFlowable<T> extends AbstractObservable<T, T> {
    public final long period;
    public final TimeUnit timeUnit;
    public final Scheduler scheduler;
    public final int bufferSize;
    public final boolean delayError;

    public SampleTimedFlowable(ObservableSource<T> source, long period, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
        super(source);
        this.period = period;
        this.timeUnit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new SampleTimedSubscriber(observer, this.period, this.timeUnit, this.scheduler, this.bufferSize, this.delayError));
    }

    public static final class SampleTimedSubscriber<T> extends AtomicInteger implements Observer<T>, Disposable {
        public static final long serialVersionUID = -5677354903406201275L;
        public final Observer<? super T> downstream;
        public final long period;
        public final TimeUnit timeUnit;
        public final Scheduler scheduler;
        public final SpscLinkedArrayQueue<Object> queue;
        public final boolean delayError;
        public Disposable upstream;
        public volatile boolean cancelled;
        public volatile boolean done;
        /**
         * Written before the volatile done flag, so a drain that reads done as true also sees the
         * error.
         */
        public Throwable error;

        public SampleTimedSubscriber(Observer<? super T> actual, long period, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
            this.downstream = actual;
            this.period = period;
            this.timeUnit = unit;
            this.scheduler = scheduler;
            // Holds timestamp and value pairs in sequence; bufferSize sets the size of each linked
            // array segment.
            this.queue = new SpscLinkedArrayQueue(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            // Each item is queued as its arrival time followed by the value
            this.queue.offer(this.scheduler.now(this.timeUnit), t);
            this.drain();
        }

        @Override
        public void onError(Throwable t) {
            this.error = t;
            this.done = true;
            this.drain();
        }

        @Override
        public void onComplete() {
            this.done = true;
            this.drain();
        }

        @Override
        public void dispose() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.dispose();
                // If no drain is running, the queue is cleared and the counter stays above zero,
                // so later drain calls never enter; a running drain instead sees cancelled and
                // clears the queue itself.
                if (this.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }

        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }

        public void drain() {
            if (this.getAndIncrement() == 0) {
                Observer<? super T> a = this.downstream;
                SpscLinkedArrayQueue<Object> q = this.queue;
                boolean delayError = this.delayError;
                TimeUnit unit = this.timeUnit;
                Scheduler sched = this.scheduler;
                long period = this.period;
                int missed = 1;

                while(true) {
                    while(!this.cancelled) {
                        boolean d = this.done;
                        // The head entry is always a timestamp, since onNext offers the timestamp
                        // first.
                        Long ts = (Long)q.peek();
                        boolean empty = ts == null;
                        // Example with a period of 100: an item stamped 0 is emitted at now 150,
                        // since 0 is not greater than 50, while an item stamped 120 is held.
                        long now = sched.now(unit);
                        // Items younger than the period are held back
                        if (!empty && ts > now - period) {
                            empty = true;
                        }

                        // At termination, held items count as empty, so anything younger than the
                        // period is dropped when onComplete or onError goes out.
                        if (d) {
                            if (delayError) {
                                if (empty) {
                                    Throwable e = this.error;
                                    if (e != null) {
                                        a.onError(e);
                                    } else {
                                        a.onComplete();
                                    }
                                    return;
                                }
                            } else {
                                Throwable e = this.error;
                                if (e != null) {
                                    // Without delayError, an error discards even items that are
                                    // already old enough.
                                    q.clear();
                                    a.onError(e);
                                    return;
                                }

                                if (empty) {
                                    a.onComplete();
                                    return;
                                }
                            }
                        }

                        if (empty) {
                            // Leaves only when no drain request arrived during this pass;
                            // otherwise it loops again to pick up new items or signals.
                            missed = this.addAndGet(-missed);
                            if (missed == 0) {
                                return;
                            }
                        } else {
                            // Removes the timestamp and then the value that was stored after it.
                            q.poll();
                            T v = (T) q.poll();
                            a.onNext(v);
                        }
                    }

                    // Reached only after cancellation, releasing any queued items.
                    q.clear();
                    return;
                }
            }
        }
    }
}
