/*
 * Holds fixed build constants: the application identifier, build type, version name and code, ad
 * unit and placement identifiers, two period names and a debug flag. As static final strings and
 * primitives they are inlined into any class that reads them, so changing one needs those classes
 * recompiled.
 */
package unnamed;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.melvalia.find.hidden.objects.puzzle.game";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.7";
    public static final int VERSION_CODE = 107;
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_UNIT_1 = "YOUR_ADMOB_UNIT_ID_1";
    public static final String ADMOB_UNIT_2 = "YOUR_ADMOB_UNIT_ID_2";
    public static final String ADMOB_UNIT_3 = "YOUR_ADMOB_UNIT_ID_3";
    public static final String FB_PLACEMENT_ID_1 = "YOUR_FB_PLACEMENT_ID_1";
    public static final String FB_PLACEMENT_ID_2 = "YOUR_FB_PLACEMENT_ID_2";
    public static final String PLACEHOLDER = "";

    public static final String PERIOD_YEAR = "year";
    public static final String PERIOD_MONTH = "month";

    public static final boolean DEBUG = false;
}
