/*
 * Post-processing step for a list of parsed keyframes, done in place.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Finishes a list of parsed Lottie keyframes.
 */
public final class ListUtils {

    /**
     * A keyframe in the file holds only its start frame, so each one ends where the next starts.
     * A last keyframe without a value only marks that end and is dropped.
     */
    public static void setEndFrames(List<? extends Keyframe<?>> keyframes) {
        int size = keyframes.size();
        for (int i = 0; i < size - 1; i++) {
            // Start frames 0, 10 and 30 give end frames 10 and 30; the last keyframe keeps its
            // own.
            keyframes.get(i).endFrame = keyframes.get(i + 1).startFrame;
        }
        // size > 0 keeps an empty list from indexing -1.
        if (size > 0 && keyframes.get(size - 1).startValue == null) {
            keyframes.remove(size - 1);
        }
    }
}
