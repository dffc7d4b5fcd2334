/*
 * Answers two questions from global state: whether the default locale's country is in the config's
 * list, and whether known root markers are present on the device.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Where and on what the app runs: the blocked-region check of the splash and the VIP pages, and
 * the compromised-device check of the splash.
 */
public class AppEnvironment {
    public static final String[] ROOT_FILES = {"/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk"};

    /**
     * True when the device's country is one of the config's subcountry codes (joined by hyphens).
     */
    public static boolean isBlockedRegion() {
        // For example, a locale of fr_FR gives "fr". Lowercasing with Locale.US keeps the result
        // independent of the user's locale.
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        String codes = AdConfig.get().subcountry;
        // A locale with no country, or a config with no subcountry codes, is never treated as
        // blocked.
        if (TextUtils.isEmpty(country) || codes == null) return false;
        // For example, "AA-BB" splits into aa and bb, and country "bb" matches. Only whole codes
        // match, not parts of them.
        return Arrays.asList(codes.toLowerCase(Locale.US).split("-")).contains(country);
    }

    /**
     * True on a rooted device: a build signed with test keys, or an su binary or Superuser app in
     * the system.
     */
    public static boolean isDeviceCompromised() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
