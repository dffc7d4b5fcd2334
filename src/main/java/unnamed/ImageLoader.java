/*
 * Static entry points that return Glide's RequestManager for a context or a view; the class has no
 * state and can't be instantiated.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the screens: with(...).load(asset URI, file path, URL or drawable id)
 * .apply(ImageOptions).into(imageView). The request follows the lifecycle of the given context or
 * view.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
