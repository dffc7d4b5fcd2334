/*
 * Checks that PointParser.parseSplitPoint turns Lottie position JSON into an animatable point.
 * Keyframed input gives an AnimatablePathValue whose animation returns each keyframe's value. A
 * fixed array or an x/y object gives one constant point. Separate x and y entries give an
 * AnimatableSplitDimensionPathValue, and an expression string is recorded as a warning on the
 * composition.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PointParserTest {

    /**
     * Wraps the JSON text in a JsonReader, so each test passes only the string and the composition
     * that supplies frame data and receives warnings.
     */
    private static AnimatableValue<PointF, PointF> parse(String json, LottieComposition composition)
            throws Exception {
        return PointParser.parseSplitPoint(new JsonReader(new StringReader(json)), composition);
    }

    @Test
    public void heldKeyframesFollowEachOtherAndTheEndMarkerIsDropped() throws Exception {
        LottieComposition composition = new LottieComposition();
        // The composition gets start frame 0, end frame 30 and 30 frames per second, so keyframe
        // times 0, 10 and 30 map to progress 0, about 0.33 and 1.
        composition.init(new Rect(0, 0, 100, 100), 0, 30, 30, Collections.emptyList(),
                new LongSparseArray<>(), Collections.emptyMap(), Collections.emptyMap(),
                new SparseArrayCompat<>(), Collections.emptyMap());
        // Both keyframes are held (h:1), so the value jumps rather than easing. The last entry has
        // only a time and ends the keyframe before it. The x entry beside k is still expected to
        // give a path value, not a split one.
        AnimatableValue<PointF, PointF> value = parse("{\"k\":[{\"t\":0,\"s\":[1,2],\"h\":1},"
                + "{\"t\":10,\"s\":[5,6],\"h\":1,\"o\":{\"x\":[0.3],\"y\":[0]}},{\"t\":30}],"
                + "\"x\":{\"k\":5}}", composition);
        assertTrue(value instanceof AnimatablePathValue);
        BaseKeyframeAnimation<PointF, PointF> animation = value.createAnimation();
        // Progress 0.1 is frame 3, inside the first held keyframe, so [1,2] is expected. Progress
        // 1 is frame 30, where the held [5,6] applies.
        animation.setProgress(0.1f);
        assertEquals(new PointF(1, 2), animation.getValue());
        animation.setProgress(1f);
        assertEquals(new PointF(5, 6), animation.getValue());
    }

    @Test
    public void staticPointAndSplitAxesWithExpression() throws Exception {
        LottieComposition composition = new LottieComposition();
        // A three-number array is expected to give x and y from its first two numbers.
        assertEquals(new PointF(3, 4), parse("{\"k\":[3,4,0]}", composition).createAnimation().getValue());
        assertEquals(new PointF(3, 4), parse("{\"k\":{\"x\":3,\"y\":4}}", composition).createAnimation().getValue());

        AnimatableValue<PointF, PointF> split =
                parse("{\"z\":[1],\"x\":{\"k\":5},\"y\":\"wiggle()\"}", composition);
        assertTrue(split instanceof AnimatableSplitDimensionPathValue);
        assertEquals(Collections.singletonList("Lottie doesn't support expressions."),
                composition.getWarnings());
    }
}
