/*
 * A base Flowable subscriber that owns its upstream Subscription and a set of extra Disposables,
 * and disposes them together. Requests made before subscription are held in requested and sent
 * once the Subscription arrives; then onStart runs, which by default requests everything.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ResourceObserver<T> implements FlowableSubscriber<T>, Disposable {
    public final AtomicReference<Subscription> subscription = new AtomicReference<>();
    public final CompositeDisposable resources = new CompositeDisposable();
    public final AtomicLong requested = new AtomicLong();

    public ResourceObserver() {
    }

    public final void add(Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");
        this.resources.add(resource);
    }

    @Override
    public final void dispose() {
        // Resources are disposed only by the call that actually cancels the subscription, so
        // repeated dispose calls do nothing more.
        if (SubscriptionHelper.cancel(this.subscription)) {
            this.resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (EndConsumerHelper.setOnce(this.subscription, s, ResourceObserver.class)) {
            // getAndSet(0) takes the early requests exactly once. For example, request(5) before
            // subscription leads to s.request(5) here.
            long r = this.requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }

            this.onStart();
        }

    }

    public void onStart() {
        // Long.MAX_VALUE counts as an unbounded request; a subclass overrides onStart to ask for
        // less.
        this.request(Long.MAX_VALUE);
    }

    public final void request(long n) {
        SubscriptionHelper.deferredRequest(this.subscription, this.requested, n);
    }
}
