package unnamed;

import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

/**
 * Reads one coordinate of a Lottie file in screen pixels.
 */
public final class FloatParser {
    public static final FloatParser INSTANCE = new FloatParser();

    public static FloatParser getInstance() {
        return INSTANCE;
    }

    /**
     * The next number (or the first of an array), times the screen density.
     */
    public float parse(JsonReader reader) throws IOException {
        return com.airbnb.lottie.parser.FloatParser.INSTANCE.parse(reader.in, Utils.dpScale());
    }
}
