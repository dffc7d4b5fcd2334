/*
 * A Flowable that waits for one value from a Single, maps it to a Publisher, and passes that
 * Publisher's items and end signal downstream. One FlatMapSubscriber plays both roles: it observes
 * the Single and then subscribes to the mapped Publisher. It extends AtomicLong to count requests
 * the downstream makes before the inner Subscription exists, and deferredSetOnce forwards that
 * count when the inner one arrives. Cancelling disposes the Single side and cancels the inner one.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMapFlowable<T, R> extends Flowable<R> {

    public final SingleSource<T> source;
    
    public final Function<? super T, ? extends Publisher<? extends R>> mapper;

    public SingleFlatMapFlowable(SingleSource<T> source,
            Function<? super T, ? extends Publisher<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> s) {
        source.subscribe(new FlatMapSubscriber<T, R>(s, mapper));
    }

    public static final class FlatMapSubscriber<S, T> extends AtomicLong 
    implements SingleObserver<S>, FlowableSubscriber<T>, Subscription {

        public static final long serialVersionUID = 7759721921468635667L;

        public final Subscriber<? super T> downstream;
        
        public final Function<? super S, ? extends Publisher<? extends T>> mapper;
        
        public final AtomicReference<Subscription> inner;
        
        public Disposable upstream;

        public FlatMapSubscriber(Subscriber<? super T> downstream,
                Function<? super S, ? extends Publisher<? extends T>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.inner = new AtomicReference<Subscription>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // The downstream gets this object as its Subscription at once, so it can request or
            // cancel before the Single succeeds.
            downstream.onSubscribe(this);
        }

        @Override
        public void onSuccess(S value) {
            Publisher<? extends T> p;

            try {
                // A null Publisher turns into a NullPointerException, which the catch handles like
                // any other mapper failure.
                p = ObjectHelper.requireNonNull(mapper.apply(value), "the mapper returned a null Publisher");
            } catch (Throwable ex) {
                // The error goes to ErrorHandler and is also signalled downstream, and no
                // Publisher is subscribed.
                ErrorHandler.handle(ex);
                downstream.onError(ex);
                return;
            }

            p.subscribe(this);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Stores the inner Subscription once and requests whatever the downstream has asked
            // for so far, which this AtomicLong holds.
            SubscriptionHelper.deferredSetOnce(inner, this, s);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void request(long n) {
            // Before the inner Subscription exists, the amount builds up here; afterwards it goes
            // straight to the inner one.
            SubscriptionHelper.deferredRequest(inner, this, n);
        }

        @Override
        public void cancel() {
            // Both sides are cancelled because cancel can arrive before or after the Single has
            // produced its value.
            upstream.dispose();
            SubscriptionHelper.cancel(inner);
        }
        
    }
}
