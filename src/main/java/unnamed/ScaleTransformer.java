/*
 * Derives each item's scale from its distance to the centre, capped one item away.
 */
package unnamed;

import android.view.View;

/**
 * Scales carousel items by their distance from the centre: full size in the centre, minScale one
 * item away or further.
 */
public class ScaleTransformer {
    private float minScale = 0.8f;

    /**
     * position is the item's offset from the centre in item sizes: 0 centred, -1 or 1 a whole item
     * aside.
     */
    public void transformItem(View item, float position) {
        // With the default minScale 0.8, position 0.5 gives 1 - 0.2 * 0.5 = 0.9, and position -2
        // is capped at 1, giving 0.8.
        float scale = 1 - (1 - minScale) * Math.min(1, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Every build returns the same instance, so setters called later change it too.
     */
    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
