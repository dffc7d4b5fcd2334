/*
 * Read-only source of the minimum, maximum and default for one value.
 */
package unnamed;

/**
 * The bounds and the default a Property reads its value against.
 */
public interface PropertyContext<T> {

    T getMin();

    T getMax();

    T getDefault();
}
