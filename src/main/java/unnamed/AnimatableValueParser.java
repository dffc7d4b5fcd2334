/*
 * Unwraps the local JsonReader to its in field so that Lottie's float parser can read from the
 * same stream.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

import java.io.IOException;

/**
 * Hands PointParser's reader to Lottie's own value parser.
 */
public final class AnimatableValueParser {

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition)
            throws IOException {
        return com.airbnb.lottie.parser.AnimatableValueParser.parseFloat(reader.in, composition);
    }
}
