/*
 * Glide resource around an existing Drawable. create maps null to null, the reported class is the
 * drawable's runtime class, and recycling does nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps a Drawable that Glide did not create: it is handed out as it is and never recycled.
 */
public final class DrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource<Drawable> {

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    public static Resource<Drawable> create(Drawable drawable) {
        return drawable == null ? null : new DrawableResource(drawable);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    /**
     * Size in bytes as if drawn into an ARGB_8888 bitmap of its intrinsic size, at least 1.
     */
    @Override
    public int getSize() {
        // The intrinsic width and height are -1 for drawables without a size. A 100 by 50 drawable
        // gives 20000, while -1 by 50 gives -200, which the max turns into 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Not owned here, so nothing is released.
    }
}
