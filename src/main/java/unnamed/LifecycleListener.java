/*
 * Pair of callbacks an observer gets as a LifecycleOwner starts and stops.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * Told when a LifecycleOwner starts and stops.
 */
public interface LifecycleListener {

    void start(@NonNull LifecycleOwner lifecycle);

    void stop(@NonNull LifecycleOwner lifecycle);
}
