package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable container that allows atomically updating/replacing the contained Disposable.
 */
public final class SequentialDisposable implements Disposable {
    /**
     * Every read and swap goes through this one reference, so concurrent set, replace and dispose
     * calls all act on the same value.
     */
    public final AtomicReference<Disposable> disposable;

    /**
     * Constructs an empty SequentialDisposable.
     */
    public SequentialDisposable() {
        this.disposable = new AtomicReference<Disposable>();
    }

    /**
     * Constructs a SequentialDisposable with the initial Disposable provided.
     *
     * @param initialDisposable may be null
     */
    public SequentialDisposable(@Nullable Disposable initialDisposable) {
        this.disposable = new AtomicReference<Disposable>(initialDisposable);
    }

    /**
     * Atomically replaces the underlying Disposable.
     *
     * @param next the next Disposable, null allowed
     */
    public boolean replace(@Nullable Disposable next) {
        return DisposableHelper.replace(disposable, next);
    }

    /**
     * Atomically try setting the underlying Disposable.
     *
     * @param next the next Disposable, null allowed
     */
    public boolean set(@Nullable Disposable next) {
        return DisposableHelper.set(disposable, next);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(disposable);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(disposable.get());
    }

    /**
     * Returns the current Disposable, might be null if not yet set; an empty Disposable once disposed.
     * @return the current Disposable
     */
    @Nullable
    public Disposable get() {
        Disposable d = disposable.get();
        // Callers get Disposables.empty() in place of the shared DISPOSED marker, so they never
        // hold the marker itself.
        if (d == DisposableHelper.DISPOSED) {
            return Disposables.empty();
        }
        return d;
    }
}
