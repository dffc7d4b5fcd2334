/*
 * Turns each signal of the source Flowable into a Notification item: values become onNext
 * notifications, and completion or an error becomes one final notification that
 * SinglePostCompleteSubscriber holds until downstream has requested it.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.Notification;
import io.reactivex.internal.subscribers.SinglePostCompleteSubscriber;
import org.reactivestreams.Subscriber;

public final class FlowableMaterialize<T> extends AbstractFlowableWithUpstream<T, Notification<T>> {

     public FlowableMaterialize(Flowable< T > source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber< ? super Notification< T > > s) {
        source.subscribe(new MaterializeSubscriber< T >(s));
    }

    public static final class MaterializeSubscriber<T>
            extends SinglePostCompleteSubscriber<T, Notification<T>> {

        public static final long serialVersionUID = -3740826063558713822L;

        public MaterializeSubscriber(Subscriber< ? super Notification< T > > actual) {
            super(actual);
        }

        @Override
        public void onDrop(Notification< T > t) {
            // A final notification the base class could not deliver ends here; if it carried an
            // error, that error is still passed to ErrorReporter.
            if (t.isOnError()) {
                ErrorReporter.report(t.getError());
            }
        }

        @Override
        public void onComplete() {
            complete(Notification.< T > createOnComplete());
        }

        @Override
        public void onError(Throwable t) {
            complete(Notification.< T > createOnError(t));
        }

        @Override
        public void onNext(T t) {
            // produced counts delivered values so the base class can subtract them from the
            // outstanding request before emitting the final notification.
            ++produced;
            downstream.onNext(Notification.createOnNext(t));
        }
    }
}
