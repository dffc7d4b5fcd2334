/*
 * RequestOptions subclass whose only addition is a factory that attaches one bitmap transformation
 * to fresh options.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options (placeholder and the rest come from RequestOptions).
 */
public class ImageOptions extends RequestOptions {

    /**
     * Options that run the bitmap through the given transformation, e.g. a CornerTransform.
     */
    public static RequestOptions withTransform(Transformation<Bitmap> transformation) {
        return new ImageOptions().transform(transformation);
    }
}
