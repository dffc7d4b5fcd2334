/*
 * Precomputes at construction what a tap test needs: exact bounds from the path and a region
 * covering the path within those bounds. The fields are public; replacing path afterwards leaves
 * bounds and hitArea as they were.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;

/**
 * One named shape of a picture's location.svg, already scaled to the view: its id as name, the
 * path, its bounds and the region a tap is tested against. The game also calls it the path item.
 */
public class SvgPath {
    public String name;
    public Path path;
    public RectF bounds = new RectF();
    public HitRegion hitArea = new HitRegion();

    public SvgPath(String name, Path path) {
        this.name = name;
        this.path = path;
        path.computeBounds(bounds, true);
        // The clip region is the bounds rounded outwards, so the region holds the whole shape.
        hitArea.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
    }

    /**
     * The shape's region; a tap's float coordinates are tested at the pixel they fall in.
     */
    public static class HitRegion extends Region {
        public boolean contains(float x, float y) {
            // Floors rather than truncates, so -0.5 lands in pixel -1 and 25.7 in pixel 25.
            return contains((int) Math.floor(x), (int) Math.floor(y));
        }
    }
}
