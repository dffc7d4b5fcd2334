/*
 * Base of computed values: a subclass turns staticValue into a result using the context's bounds
 * and default.
 */
package unnamed;

/**
 * A value worked out for a PropertyContext; subclasses such as IntegerOption build it from the
 * static value.
 */
public abstract class Property<T> {
    /**
     * The value set up front; null until a caller sets it.
     */
    public T staticValue;

    public abstract T getValue(PropertyContext<T> context);
}
