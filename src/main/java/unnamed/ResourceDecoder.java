/*
 * canDecode answers whether a source and options suit; decode builds a Resource at the requested
 * width and height.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes a source of type T into a Glide Resource of type Z.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Whether decode can take this source with these options.
     */
    boolean canDecode(@NonNull T source, @NonNull Options options);

    /**
     * May give null instead of a Resource.
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options);
}
