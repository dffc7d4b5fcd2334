package unnamed;

import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Interface for objects used as cache keys.
 *
 */
public interface CacheKey {
    /**
     * Shared charset for implementations that turn key text into bytes for the digest, so equal
     * keys give equal digests.
     */
    String CHARSET_NAME = "UTF-8";
    Charset CHARSET = Charset.forName(CHARSET_NAME);

    /**
     * {@link Object#hashCode()} must be implemented.
     *
     * @see Object#hashCode()
     */
    @Override
    int hashCode();

    /**
     * {@link Object#equals(Object)} must be implemented.
     *
     * @see Object#equals(Object)
     */
    @Override
    boolean equals(Object o);

    /**
     * Add data to digest the key.
     */
    void updateDiskCacheKey(@NonNull MessageDigest messageDigest);
}
