package unnamed;

/**
 * Stand-in for the Facebook SDK's price parsing (outside code that can't be had): the first
 * number in the text, e.g. "$1,234.50" gives 1234.5; no number gives 0.
 */
public final class NumberParser {

    public static double parseDouble(String value) {
        if (value == null) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?[0-9]+(\\.[0-9]+)?")
                .matcher(value.replace(",", ""));
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }
}
