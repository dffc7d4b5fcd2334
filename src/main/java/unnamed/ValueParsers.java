package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

/**
 * Reads the static values of a Lottie file.
 */
public final class ValueParsers {

    /**
     * Reads a point written as an array [x, y, ...], where numbers past y are skipped, or as an
     * object {"x": x, "y": y}.
     */
    public static PointF parse(JsonReader reader, FloatParser parser) throws IOException {
        if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            return PointFParser.INSTANCE.parse(reader.in, Utils.dpScale());
        }
        reader.beginArray();
        float x = parser.parse(reader);
        float y = parser.parse(reader);
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return new PointF(x, y);
    }
}
