/*
 * Holds an ad unit id and an integer format. A fluent builder fills them, and its build method
 * copies both fields into a new instance through the static setters.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class AdSettings {
    public int format;
    public String unitId;

    public AdSettings() {
    }

    @NonNull
    public static AdSettingsBuilder builder() {
        return new AdSettingsBuilder();
    }

    public final String getUnitId() {
        return this.unitId;
    }

    public final int getFormat() {
        return this.format;
    }

    /**
     * Assigns the new value and returns it, as a Java assignment expression does. The builder
     * relies only on the assignment.
     */
    public static int setFormat(AdSettings changetype, int format) {
        return changetype.format = format;
    }

    public static String setUnitId(AdSettings changetype, String format) {
        return changetype.unitId = format;
    }

    public static class AdSettingsBuilder {
        public int format;
        public String unitId;

        public AdSettingsBuilder() {
        }

        @NonNull
        public AdSettingsBuilder setFormat(int format) {
            this.format = format;
            return this;
        }

        @NonNull
        public AdSettingsBuilder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        @NonNull
        public AdSettings build() {
            // Builder fields that were never set pass through as their defaults, which are format
            // 0 and a null unit id.
            AdSettings settings = new AdSettings();
            AdSettings.setFormat(settings, this.format);
            AdSettings.setUnitId(settings, this.unitId);
            return settings;
        }
    }
}
