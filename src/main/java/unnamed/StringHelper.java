/*
 * Puts the code into the AdSettings builder's format and the message into its unit id, then
 * builds.
 */
package unnamed;

/**
 * Builds billing results.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * A billing result with the given response code and debug message.
     */
    public static AdSettings createBuilder(int code, String message) {
        return AdSettings.builder().setFormat(code).setUnitId(message).build();
    }
}
