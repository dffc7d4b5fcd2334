/*
 * Keeps process-wide LRU caches of entries with an optional expiry time, each registered by name
 * in a static map so every caller asking for the same name shares one instance. Values are wrapped
 * in CacheEntry with an absolute expiry in milliseconds, and expired entries are dropped only when
 * a read finds them.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.Map;

public final class NamedCache implements Cache {
    public static final Map<String, NamedCache> INSTANCES = new HashMap<>();
    public static final int DEFAULT_SIZE = 256;

    public final String name;
    public final LruCache<String, CacheEntry> cache;

    public NamedCache(String name, LruCache<String, CacheEntry> cache) {
        this.name = name;
        this.cache = cache;
    }

    public static NamedCache getDefault() {
        return getInstance(DEFAULT_SIZE);
    }

    public static NamedCache getInstance(int cacheSize) {
        // The size doubles as the name, so getInstance(256) and getDefault return the same cache.
        return getNamedInstance(String.valueOf(cacheSize), cacheSize);
    }

    public void put(@NonNull String key, Object value) {
        putExpiring(key, value, -1);
    }

    @Override
    public java.lang.String toString() {
        return name + '@' + Integer.toHexString(hashCode());
    }

    /**
     * maxSize applies only on first creation; a later call with the same name and a different size
     * gets the existing cache.
     */
    public static NamedCache getNamedInstance(String name, int maxSize) {
        NamedCache instance = INSTANCES.get(name);
        if (instance == null) {
            synchronized (NamedCache.class) {
                instance = INSTANCES.get(name);
                if (instance == null) {
                    instance = new NamedCache(name, new LruCache<>(maxSize));
                    INSTANCES.put(name, instance);
                }
            }
        }
        return instance;
    }

    public int size() {
        return cache.size();
    }

    public Object remove(@NonNull String key) {
        CacheEntry cacheEntry = cache.remove(key);
        // Returns the value even if the entry had already expired.
        return cacheEntry == null ? null : cacheEntry.value;
    }

    public void putExpiring(@NonNull String key, Object value, int expire) {
        if (value == null) {
            return;
        }
        // expire is in seconds; a negative value means the entry never expires
        long expiresAt = expire < 0 ? -1 : System.currentTimeMillis() + expire * 1000L;
        cache.put(key, new CacheEntry(expiresAt, value));
    }

    public <T> T get(@NonNull String key) {
        return getOrDefault(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(@NonNull String key, T defaultValue) {
        CacheEntry cacheEntry = cache.get(key);
        if (cacheEntry == null) {
            return defaultValue;
        }
        // Expiry is checked only here, so size() still counts expired entries that were never
        // read.
        if (cacheEntry.expiresAt != -1 && cacheEntry.expiresAt < System.currentTimeMillis()) {
            cache.remove(key);
            return defaultValue;
        }
        // The cast is unchecked; a wrong type fails as ClassCastException where the caller uses
        // the result.
        return (T) cacheEntry.value;
    }

    public void clear() {
        cache.evictAll();
    }

    public static final class CacheEntry {
        public long expiresAt;
        public Object value;

        public CacheEntry(long expiresAt, Object value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }
    }
}
