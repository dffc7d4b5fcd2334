/*
 * A single-method callback that receives a Task, computes a result from it, and may throw any
 * Exception.
 */
package unnamed;

/**
 * Represents a continuation of a task.
 *
 * @param <TTaskResult>         The type of the task that this continuation is
 *                              dependent on.
 * @param <TContinuationResult> The result type of this continuation.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
