package unnamed;

import android.graphics.PointF;

import java.io.IOException;

/**
 * Reads the static values of a Lottie file.
 */
public final class ValueParsers {

    /**
     * Reads a point written as an array [x, y, ...]; numbers past y are skipped.
     */
    public static PointF parse(JsonReader reader, FloatParser parser) throws IOException {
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
