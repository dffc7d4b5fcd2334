/*
 * Delegates point reading to Lottie's PointFParser.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.PointFParser;

import java.io.IOException;

/**
 * Reads the static values of a Lottie file.
 */
public final class ValueParsers {

    /**
     * Reads a point written as an array [x, y, ...], where numbers past y are skipped, or as an
     * object {"x": x, "y": y}, in the parser's scale.
     */
    public static PointF parse(JsonReader reader, FloatParser parser) throws IOException {
        // Hands PointFParser the reader held in the JsonReader's in field and the FloatParser's
        // scale.
        return PointFParser.INSTANCE.parse(reader.in, parser.scale());
    }
}
