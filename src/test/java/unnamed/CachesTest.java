/*
 * Unit tests for two caches. NamedCache keeps one instance per name and lets each entry expire.
 * ReadWriteCache's expiry, removal and null handling are driven through MapCache, a HashMap
 * subclass that reports every entry as age milliseconds old. Expired entries are removed only when
 * they are read, so size still counts them until then.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CachesTest {

    @Test
    public void namedCacheDropsExpiredEntryWhenRead() throws Exception {
        // Named instances are shared statically, so the name "expiry" is used by this test alone.
        NamedCache cache = NamedCache.getNamedInstance("expiry", 8);
        // A lifetime of 0 is over almost at once; the 5 ms sleep makes sure it has passed.
        cache.putExpiring("gone", "a", 0);
        cache.put("kept", "b");
        Thread.sleep(5);
        // Both entries still count, because expiry has not removed anything yet.
        assertEquals(2, cache.size());
        assertEquals("fallback", cache.getOrDefault("gone", "fallback"));
        assertEquals(1, cache.size());
        assertEquals("b", cache.get("kept"));
    }

    @Test
    public void namedCacheGivesOneInstancePerName() {
        assertSame(NamedCache.getDefault(), NamedCache.getInstance(NamedCache.DEFAULT_SIZE));
        NamedCache first = NamedCache.getNamedInstance("same", 4);
        // Once the name exists, the size passed with it is ignored.
        assertSame(first, NamedCache.getNamedInstance("same", 99));
        assertNotSame(first, NamedCache.getNamedInstance("other", 4));
    }

    @Test
    public void readWriteCacheRemovesExpiredEntryOnRead() {
        MapCache cache = new MapCache();
        cache.put("k", "v");
        assertEquals("v", cache.getValid(String.class, "k", 1000));
        // With age 2000 above the 1000 limit, isExpired is true, so getValid removes the entry and
        // returns null.
        cache.age = 2000;
        assertNull(cache.getValid(String.class, "k", 1000));
        assertFalse(cache.contains("k"));
    }

    @Test
    public void readWriteCacheNullPutRemovesTheEntry() {
        MapCache cache = new MapCache();
        cache.put("k", "v");
        // A null put removes the entry and reports whether anything was removed, so a missing key
        // gives false.
        assertTrue(cache.put("k", null));
        assertFalse(cache.contains("k"));
        assertFalse(cache.put("missing", null));
    }

    /** In-memory store whose entries are all age milliseconds old. */
    static class MapCache extends ReadWriteCache {
        final Map<String, Object> map = new HashMap<>();
        long age;

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getInternal(Type cacheType, String key) {
            return (T) map.get(key);
        }

        @Override
        public <T> boolean putInternal(String key, T content) {
            map.put(key, content);
            return true;
        }

        @Override
        public boolean removeInternal(String key) {
            return map.remove(key) != null;
        }

        @Override
        public boolean isExpired(String key, long expiredTime) {
            // Every key shares one age, so this single field makes all entries fresh or all
            // expired.
            return age > expiredTime;
        }

        @Override
        public boolean clearInternal() {
            map.clear();
            return true;
        }

        @Override
        public boolean containsInternal(String key) {
            return map.containsKey(key);
        }
    }
}
