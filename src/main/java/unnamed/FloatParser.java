/*
 * Singleton that gives Lottie's screen density as the factor turning file units into pixels; every
 * call asks Lottie's Utils again.
 */
package unnamed;

import com.airbnb.lottie.utils.Utils;

/**
 * The scale of a Lottie file's coordinates: they are read in screen pixels.
 */
public final class FloatParser {
    public static final FloatParser INSTANCE = new FloatParser();

    public static FloatParser getInstance() {
        return INSTANCE;
    }

    /**
     * Screen pixels per unit of the file, the screen density.
     */
    public float scale() {
        return Utils.dpScale();
    }
}
