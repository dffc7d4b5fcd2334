/*
 * Maps a Glide request and key to a NamedNode, possibly null.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.Request;

import android.support.annotation.Nullable;

public interface Resolver {

    @Nullable
    NamedNode resolve(Request req, Key key);
}
