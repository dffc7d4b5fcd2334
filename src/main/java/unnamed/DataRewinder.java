/*
 * Contract for data that can be read again from its start, with a factory that builds rewinders
 * for one data class.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * Gives data back from its start each time it is read again.
 *
 * @param <T> the type of the data
 */
public interface DataRewinder<T> {

    @NonNull
    T rewind();

    void cleanup();

    /**
     * Makes rewinders for one type of data.
     */
    interface Factory<T> {
        @NonNull
        DataRewinder<T> build(T data);

        @NonNull
        Class<T> getDataClass();
    }
}
