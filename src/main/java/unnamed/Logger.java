/*
 * Two debug-level entry points, d and log, that behave the same, both under the Http tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the HTTP interceptors.
 */
public final class Logger {
    public static final String TAG = "Http";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
