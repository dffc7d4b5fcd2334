/*
 * Pairs an upstream Subscription that may arrive later with a Disposable resource, so one object
 * can be requested from, cancelled and disposed. Requests made before the subscription is set are
 * summed in this object's own long value. They are handed upstream once setSubscription runs.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredSubscription extends AtomicLong implements Subscription, Disposable {

    public static final long serialVersionUID = 7028635084060361255L;


    public final AtomicReference<Disposable> disposable;


    public final AtomicReference<Subscription> subscription;


    public DeferredSubscription() {
        disposable = new AtomicReference<Disposable>();
        subscription = new AtomicReference<Subscription>();
    }

    public DeferredSubscription(Disposable disposable) {
        this();
        this.disposable.lazySet(disposable);
    }

    @Override
    public void request(long n) {
        // With no subscription yet, n is added to this object's long value; once one is set, n
        // goes straight to it.
        SubscriptionHelper.deferredRequest(subscription, this, n);
    }

    @Override
    public void cancel() {
        dispose();
    }

    @Override
    public void dispose() {
        SubscriptionHelper.cancel(subscription);
        DisposableHelper.dispose(disposable);
    }

    @Override
    public boolean isDisposed() {
        // Only the subscription slot is checked; dispose always sets it to CANCELLED.
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    public boolean setDisposable(Disposable resource) {
        // Disposes any resource already held, while replaceDisposable swaps without disposing the
        // old one; after dispose, both dispose the new resource and return false.
        return DisposableHelper.set(disposable, resource);
    }


    public boolean replaceDisposable(Disposable resource) {
        return DisposableHelper.replace(disposable, resource);
    }


    public void setSubscription(Subscription s) {
        // Stores the subscription only once, then requests the saved total; a later subscription
        // is cancelled instead.
        SubscriptionHelper.deferredSetOnce(subscription, this, s);
    }
}
