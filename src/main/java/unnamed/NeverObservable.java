/*
 * Observable that never emits or terminates; each subscriber receives only a no-op disposable, and
 * one shared instance serves all uses.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class NeverObservable extends Observable<Object> {

    public static final Observable<Object> INSTANCE = new NeverObservable();

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
