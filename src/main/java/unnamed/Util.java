/*
 * Appends query parameters to a url, with keys and values exactly as given.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Helpers of BaseInterceptor.
 */
public final class Util {
    /**
     * Charset of the URL encoding and decoding of parameters.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Gives the url followed by "?name=value&..." for the parameters, in the map's order; the url
     * alone when there are none.
     */
    public static String buildQuery(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // A url that already holds '?' continues with '&': "/p?x=1" with {b=2} gives "/p?x=1&b=2",
        // while "/p" gives "/p?b=2".
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        return sb.toString();
    }
}
