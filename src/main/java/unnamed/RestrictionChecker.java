/*
 * Stores the referrer string it receives in PreferenceStore under KEY_REFERRER.
 */
package unnamed;

/**
 * Records the install referrer.
 */
public class RestrictionChecker {
    public static final String KEY_REFERRER = "install_referrer";

    public static void handleInstallReferrer(String referrer) {
        PreferenceStore.getInstance().putString(KEY_REFERRER, referrer);
    }
}
