/*
 * Single-step interface for whatever must happen when the owner starts.
 */
package unnamed;

/**
 * Something with a start step that a LifecycleListener runs.
 */
public interface LifecycleOwner {

    void onStart();
}
