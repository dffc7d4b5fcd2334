/*
 * Parses position animation JSON into Lottie animatable values, reading from a JsonReader that the
 * caller has already positioned at the value. parseSplitPoint reads an object whose "k" field
 * holds combined keyframes and whose "x" and "y" fields hold separate float animations, and it
 * hands "k" to parseKeyframes. When both forms appear, the combined keyframes win over the split
 * x/y pair. A string-valued x or y is skipped and recorded as an unsupported-expression warning on
 * the composition.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PointParser {
  /**
   * The order fixes what selectName returns: 0 for "k", 1 for "x" and 2 for "y".
   */
  public static JsonReader.Options POINT_NAMES = JsonReader.Options.of("k", "x", "y");

  public static AnimatablePathValue parseKeyframes(JsonReader reader, LottieComposition composition)
      throws IOException {
    List<Keyframe<PointF>> keyframes = new ArrayList<>();

    // An array is read as a list of keyframes, and ListUtils.setEndFrames gets the complete list,
    // so it runs only after endArray. Any other token is read as one static value, parsed with
    // FloatParser and wrapped in a single keyframe.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(KeyframeParser.parse(reader, composition));
      }
      reader.endArray();
      ListUtils.setEndFrames(keyframes);
    } else {
      keyframes.add(new Keyframe<>(ValueParsers.parse(reader, FloatParser.getInstance())));
    }

    return new AnimatablePathValue(keyframes);
  }

  public static AnimatableValue<PointF, PointF> parseSplitPoint(
      JsonReader reader, LottieComposition composition) throws IOException {
    reader.beginObject();
    AnimatablePathValue keyframesAnimation = null;
    AnimatableFloatValue xAnimation = null;
    AnimatableFloatValue yAnimation = null;
    boolean hasExpressions = false;

    // The loop stops at END_OBJECT. An unknown name is skipped together with its value, which
    // keeps the reader aligned on the next name.
    while (reader.peek() != JsonReader.Token.END_OBJECT) {
      switch (reader.selectName(POINT_NAMES)) {
        case 0:
          keyframesAnimation = parseKeyframes(reader, composition);
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpressions = true;
          } else {
            xAnimation = AnimatableValueParser.parseFloat(reader, composition);
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpressions = true;
          } else {
            yAnimation = AnimatableValueParser.parseFloat(reader, composition);
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (hasExpressions) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    if (keyframesAnimation != null) {
      return keyframesAnimation;
    } else {
      return new AnimatableSplitDimensionPathValue(xAnimation, yAnimation);
    }
  }
}
