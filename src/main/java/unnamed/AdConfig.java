/*
 * Holds one process-wide ConfigBean. initialize parses the bundled asset with Gson once the
 * application exists, and the three getters all return that same static instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.melvalia.find.hidden.objects.puzzle.game.models.ConfigBean;
import com.subs.billing.helper.BaseSubsApplication;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Holds the app config, read by initialize() from the JSON asset the app ships. Fields the asset
 * leaves out keep ConfigBean's defaults; before initialize (or when the asset can't be read) the
 * defaults are given, never null.
 */
public class AdConfig {
    public static final String ASSET_NAME = "config.json";
    /**
     * The bean starts with its defaults, so reads before initialize get a usable object.
     */
    public static ConfigBean config = new ConfigBean();

    public static void initialize() {
        // This needs the application instance to be set; if it isn't, the null dereference here is
        // caught below.
        try (Reader reader = new InputStreamReader(
                BaseSubsApplication.getInstance().getAssets().open(ASSET_NAME), "UTF-8")) {
            ConfigBean loaded = new Gson().fromJson(reader, ConfigBean.class);
            // Gson returns null for an empty file, and the defaults are kept then.
            if (loaded != null) {
                config = loaded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ConfigBean getInstance() {
        return config;
    }

    public static ConfigBean getConfig() {
        return config;
    }

    public static ConfigBean get() {
        return config;
    }
}
