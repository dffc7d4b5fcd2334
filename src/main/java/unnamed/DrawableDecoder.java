/*
 * A Glide decoder that accepts every Drawable and wraps it as a resource without decoding
 * anything.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A resource decoder that decodes {@link android.graphics.drawable.Drawable}s
 * to {@link Drawable} resources.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
  @Override
  public boolean canDecode(@NonNull Drawable o, @NonNull Options options) {
    return true;
  }

  @Override
  @Nullable
  public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                   @NonNull Options options) {
    // Width, height and options are ignored, and the source drawable is wrapped as it is.
    return DrawableResource.create(source);
  }
}
