package unnamed;

public final class BooleanSingle<T> extends AbstractMaybeOperator<T, Boolean> {

    public BooleanSingle(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new BooleanSingleObserver<>(observer));
    }

    public static final class BooleanSingleObserver<T> implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super Boolean> downstream;

        public Disposable upstream;

        public BooleanSingleObserver(SingleObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(false);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onSuccess(true);
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

    }

}
