/*
 * Forwards undeliverable errors to RxJavaPlugins.onError, so any installed global handler decides
 * what happens to them.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Reports an error that can no longer reach a downstream to RxJava's global error handler.
 */
public final class ErrorReporter {

    public static void report(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
