/*
 * Reads the screen width from system Resources' display metrics, needing no Context.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Screen measures in pixels.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
