package unnamed;

/**
 * A unit of work that a TaskContinuation is handed; TaskContinuation only names the type, so no
 * member is called through it.
 *
 * @param <TResult> the type of its result
 */
public interface Task<TResult> {
}
