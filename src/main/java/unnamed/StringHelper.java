package unnamed;

/**
 * Small builders for paths and billing results.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * Appends the separator and the name to the builder and returns the whole string.
     */
    public static String appendTwoStrings(StringBuilder builder, String separator, String name) {
        return builder.append(separator).append(name).toString();
    }

    /**
     * A billing result with the given response code and debug message.
     */
    public static AdSettings createBuilder(int code, String message) {
        return AdSettings.builder().setFormat(code).setUnitId(message).build();
    }
}
