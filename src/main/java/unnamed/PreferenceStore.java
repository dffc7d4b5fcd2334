/*
 * Singleton facade over the application's default shared preferences, with boolean and string
 * getters and setters.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.subs.billing.helper.BaseSubsApplication;

/**
 * The app's settings and flags, kept in the application's default shared preferences.
 */
public class PreferenceStore {
    public static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        // Looked up from the application instance on each call, so it works from any screen but
        // needs the application to exist.
        return PreferenceManager.getDefaultSharedPreferences(BaseSubsApplication.getInstance());
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
