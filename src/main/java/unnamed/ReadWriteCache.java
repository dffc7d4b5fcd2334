/*
 * Template for a key-value cache whose storage comes from subclasses through the Internal hooks
 * and isExpired. The final public methods wrap those hooks in one shared ReentrantReadWriteLock.
 * contains and getInternal run under the read lock, so several readers can proceed together, while
 * put, remove and clear take the exclusive write lock.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;

import java.lang.reflect.Type;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ReadWriteCache {

    public final ReadWriteLock lock = new ReentrantReadWriteLock();


    /**
     * Returns null when the key is absent or has expired, and an expired entry is removed first.
     * isExpired and remove run with no read lock held, because a ReentrantReadWriteLock cannot
     * upgrade a held read lock to the write lock that remove takes.
     */
    public final <T> T getValid(Type cacheType, String key, long expiredTime) {
        Preconditions.checkNotNull(key, "key == null");
        if (!contains(key)) {
            return null;
        }

        if (isExpired(key, expiredTime)) {
            remove(key);
            return null;
        }

        lock.readLock().lock();
        try {
            return getInternal(cacheType, key);
        } finally {
            lock.readLock().unlock();
        }
    }

    public final <T> boolean put(String key, T content) {
        Preconditions.checkNotNull(key, "key == null");
        if (content == null) {
            return remove(key);
        }

        lock.writeLock().lock();
        try {
            return putInternal(key, content);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final boolean remove(String key) {
        lock.writeLock().lock();
        try {
            return removeInternal(key);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final boolean clear() {
        lock.writeLock().lock();
        try {
            return clearInternal();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final boolean contains(String key) {
        lock.readLock().lock();
        try {
            return containsInternal(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    public abstract <T> T getInternal(Type cacheType, String key);

    public abstract <T> boolean putInternal(String key, T content);

    public abstract boolean removeInternal(String key);

    public abstract boolean isExpired(String key, long expiredTime);

    public abstract boolean clearInternal();

    public abstract boolean containsInternal(String key);

}
