/*
 * Forwards only the start event to the owner's onStart; stop is a no-op.
 */
package unnamed;

import android.support.annotation.NonNull;

public class LifecycleStartListener implements LifecycleListener {

    @Override
    public void start(@NonNull LifecycleOwner lifecycle) {
        lifecycle.onStart();
    }

    @Override
    public void stop(@NonNull LifecycleOwner lifecycle) {
    }
}
