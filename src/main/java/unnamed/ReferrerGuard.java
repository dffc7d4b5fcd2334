/*
 * Flag stored under referrer_checked in PreferenceStore. Nothing here clears it, so once set it
 * holds until the app's data is wiped.
 */
package unnamed;

/**
 * The install referrer is handled once: after markChecked, isBlocked stays true across restarts.
 */
public class ReferrerGuard {
    public static final String KEY_CHECKED = "referrer_checked";

    public static boolean isBlocked() {
        return PreferenceStore.getInstance().getBoolean(KEY_CHECKED, false);
    }

    public static void markChecked() {
        PreferenceStore.getInstance().putBoolean(KEY_CHECKED, true);
    }
}
