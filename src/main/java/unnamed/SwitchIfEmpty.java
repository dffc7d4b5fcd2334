/*
 * Flowable operator that passes the source's items and terminal events through unchanged. If the
 * source completes without emitting any item, the same subscriber is subscribed to the fallback
 * publisher instead. Downstream sees only one subscription, the arbiter, which points first at the
 * source and then at the fallback, carrying outstanding requests over.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SwitchIfEmpty<T> extends AbstractFlowableWithUpstream<T, T> {

    public final Publisher<? extends T> fallback;

    public SwitchIfEmpty(Flowable<T> source, Publisher<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> downstream) {
        SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<T>(downstream, fallback);
        // Downstream gets the arbiter before the source is subscribed, so its requests are held
        // until setSubscription supplies an upstream.
        downstream.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class SwitchIfEmptyObserver<T> implements FlowableSubscriber<T> {

        public final Subscriber<? super T> downstream;

        public final Publisher<? extends T> fallback;

        public final SubscriptionArbiter arbiter;

        public boolean empty;

        public SwitchIfEmptyObserver(Subscriber<? super T> actual, Publisher<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
            this.empty = true;
            this.arbiter = new SubscriptionArbiter(false);
        }

        @Override
        public void onSubscribe(Subscription s) {
            arbiter.setSubscription(s);
        }

        @Override
        public void onNext(T t) {
            if (empty) {
                empty = false;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (empty) {
                // Clearing empty before the switch means an empty fallback completes downstream
                // instead of resubscribing again. Example: an empty source with a fallback of 1
                // and 2 gives downstream 1, 2, then complete.
                empty = false;
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}
