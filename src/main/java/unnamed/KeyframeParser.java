/*
 * Turns one Lottie keyframe object into a PathKeyframe. Positions are scaled by the screen
 * density, and the easing curve is built from the keyframe's handles. Fields may come in any order
 * and unknown ones are skipped. Only the start frame is set here.
 */
package unnamed;

import android.graphics.PointF;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;

/**
 * Reads one keyframe of an animated Lottie position.
 */
public final class KeyframeParser {

    /**
     * Reads {"t": start frame, "s": start, "e": end, "o"/"i": easing control points, "h": 1 to
     * hold, "to"/"ti": path control points}. Points are in screen pixels; the keyframe follows the
     * curve the path control points give.
     */
    public static Keyframe<PointF> parse(JsonReader reader, LottieComposition composition)
            throws IOException {
        android.util.JsonReader in = reader.in;
        float scale = Utils.dpScale();
        float startFrame = 0;
        PointF start = null, end = null, cp1 = null, cp2 = null, pathCp1 = null, pathCp2 = null;
        boolean hold = false;
        // Checked before beginObject, so a bare array is read as one static keyframe instead of
        // failing.
        if (in.peek() != android.util.JsonToken.BEGIN_OBJECT) {
            // A static point written as bare numbers [x, y, ...] in place of the keyframe list.
            return new Keyframe<>(PointFParser.INSTANCE.parse(in, scale));
        }
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "t":
                    startFrame = (float) in.nextDouble();
                    break;
                case "s":
                    start = PointFParser.INSTANCE.parse(in, scale);
                    break;
                case "e":
                    end = PointFParser.INSTANCE.parse(in, scale);
                    break;
                case "o":
                    // Easing handles are fractions of time and progress, not positions, so they
                    // are not scaled.
                    cp1 = PointFParser.INSTANCE.parse(in, 1f);
                    break;
                case "i":
                    cp2 = PointFParser.INSTANCE.parse(in, 1f);
                    break;
                case "h":
                    // Only the value 1 holds the keyframe; 0 or any other number leaves it
                    // animated.
                    hold = in.nextInt() == 1;
                    break;
                case "to":
                    pathCp1 = PointFParser.INSTANCE.parse(in, scale);
                    break;
                case "ti":
                    pathCp2 = PointFParser.INSTANCE.parse(in, scale);
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();

        Interpolator interpolator;
        if (hold) {
            // A held keyframe keeps its start value until the next one.
            end = start;
            interpolator = new LinearInterpolator();
        } else if (cp1 != null && cp2 != null) {
            // x is clamped into 0 to 1 so the curve stays a function of time. y is kept, so an o.y
            // of 1.3 overshoots the end value.
            interpolator = PathInterpolatorCompat.create(MiscUtils.clamp(cp1.x, 0f, 1f), cp1.y,
                    MiscUtils.clamp(cp2.x, 0f, 1f), cp2.y);
        } else {
            interpolator = new LinearInterpolator();
        }
        Keyframe<PointF> keyframe =
                new Keyframe<>(composition, start, end, interpolator, startFrame, null);
        keyframe.pathCp1 = pathCp1;
        keyframe.pathCp2 = pathCp2;
        // The path control points are set before PathKeyframe is built from this keyframe, which
        // takes them from it.
        return new PathKeyframe(composition, keyframe);
    }
}
