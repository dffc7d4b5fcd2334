/*
 * Thin wrapper that logs the referrer under the action referrer, with its source as the second
 * argument.
 */
package unnamed;

/**
 * Reports the install referrer and where it came from (e.g. "broadcast") as an event.
 */
public class ReferrerReporter {

    public static void report(String referrer, String source) {
        EventReporter.logAction("referrer", source, referrer);
    }
}
