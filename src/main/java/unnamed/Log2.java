/*
 * Writes a message at warning level under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * Logs billing messages under a tag.
 */
public class Log2 {
    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
