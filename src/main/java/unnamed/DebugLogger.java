/*
 * Event logger that writes each event and its bundle to the debug log under the EventReporter tag.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

/**
 * Writes each event with its parameters to the log.
 */
public class DebugLogger implements EventReporter.EventLogger {
    public static final String TAG = "EventReporter";

    @Override
    public void log(String eventName, Bundle bundle) {
        Log.d(TAG, eventName + " " + toText(bundle));
    }

    @Override
    public void log(Bundle bundle) {
        Log.d(TAG, toText(bundle));
    }

    private static String toText(Bundle bundle) {
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the opening brace, so a separator
            // goes only between entries: a=1, b=2 gives {a=1, b=2}, and an empty bundle gives {}.
            sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
