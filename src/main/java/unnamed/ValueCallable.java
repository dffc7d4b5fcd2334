package unnamed;

import java.util.concurrent.Callable;

/**
 * A Callable whose call method declares no checked exception.
 * @param <T> the return type
 */
public interface ValueCallable<T> extends Callable<T> {

    /**
     * Returns a value.
     * @return the value
     */
    @Override
    T call();
}
