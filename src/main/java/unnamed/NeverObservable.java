package unnamed;

public final class NeverObservable extends Observable2<Object> {

    public static final Observable2<Object> INSTANCE = new NeverObservable();

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        // Only signals subscription; no item, error or completion ever follows.
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
