/*
 * Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * equals, hashCode and the disk cache key all include the radius, so results for different radii
 * are cached apart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to fill the view, then rounds its corners by radius pixels.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "unnamed.CornerTransform";
    private final int radius;

    public CornerTransform(float radius) {
        // The radius is truncated to whole pixels, so 7.9f becomes 7 and counts as equal to 7f for
        // caching.
        this.radius = (int) radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the radius is measured in output pixels rather than in source
        // pixels.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID bytes, then the four-byte radius. Changing ID or this order gives new
        // keys, so earlier disk entries are no longer found.
        messageDigest.update(ID.getBytes());
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(radius).array());
    }
}
