/*
 * Thin wrapper over RxJava's fatal-error check: its only effect is a possible rethrow, and nothing
 * is logged or swallowed.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

/**
 * Called by the operators first thing in a catch block: a fatal error (VirtualMachineError,
 * ThreadDeath, LinkageError) is rethrown, any other one is left to the caller to signal.
 */
public final class ErrorHandler {

    public static void handle(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
