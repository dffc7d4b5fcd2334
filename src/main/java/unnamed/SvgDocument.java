/*
 * parse reads the SVG's start tags with a pull parser, stores the size and each named path's raw
 * data, and closes the stream whether it finishes or throws. Android Paths are built only in
 * getPaths, so a document parsed once can be scaled to any factor.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of a picture's location.svg the game reads: the image size (viewBox, else width and
 * height) and every path that has an id, in document order.
 */
public class SvgDocument {
    /**
     * Stays null when the svg tag has neither viewBox nor width.
     */
    private RectF imageSize;
    /**
     * Insertion order keeps document order; a repeated id replaces the data but keeps its first
     * position.
     */
    private final Map<String, String> pathData = new LinkedHashMap<>();

    public static SvgDocument parse(InputStream in) throws Exception {
        SvgDocument document = new SvgDocument();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName())) {
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    if (viewBox != null) {
                        // Trimmed first so a leading space gives no empty entry, then split on
                        // spaces or commas; the third and fourth numbers are the size, so "0 0 100
                        // 50" gives 100 by 50, and the box's origin is not kept.
                        String[] box = viewBox.trim().split("[\\s,]+");
                        document.imageSize = new RectF(0, 0, Float.parseFloat(box[2]), Float.parseFloat(box[3]));
                    } else if (parser.getAttributeValue(null, "width") != null) {
                        document.imageSize = new RectF(0, 0, number(parser.getAttributeValue(null, "width")),
                                number(parser.getAttributeValue(null, "height")));
                    }
                } else if ("path".equals(parser.getName()) && parser.getAttributeValue(null, "id") != null) {
                    document.pathData.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "d"));
                }
            }
        } finally {
            in.close();
        }
        return document;
    }

    /** Drops a unit such as "px" from a length. */
    private static float number(String length) {
        // Removes every character but digits, dot and minus, so "320px" parses as 320.
        return Float.parseFloat(length.replaceAll("[^0-9.\\-]", ""));
    }

    /**
     * Width and height of the image the paths are drawn over, null when the document gives none.
     */
    public RectF getImageSize() {
        return imageSize;
    }

    /**
     * One SvgPath per named path, its coordinates multiplied by scale.
     */
    public List<SvgPath> getPaths(float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        List<SvgPath> paths = new ArrayList<>();
        for (Map.Entry<String, String> entry : pathData.entrySet()) {
            // Each call parses the stored data again, so each list holds new Path objects; scale 2
            // turns a rectangle from (10,10) to (30,20) into one from (20,20) to (60,40).
            Path path = PathParser.createPathFromPathData(entry.getValue());
            path.transform(matrix);
            paths.add(new SvgPath(entry.getKey(), path));
        }
        return paths;
    }
}
