/*
 * A serializable progress record for one picture, holding two counts, a cache key, and finished
 * and unlocked flags. Plain getters and setters with no checks read and write these fields, so any
 * value, negatives included, is stored as given.
 */
package com.melvalia.find.hidden.objects.puzzle.game.models;

import java.io.Serializable;

import unnamed.ModelMarker;

public class UserRecordModel implements Serializable, ModelMarker {
    public int currentCount;
    public int startCount;
    /**
     * The key under which this record is cached; nothing here checks it for null or duplicates.
     */
    public String cacheKey;
    public boolean isFinish;
    public boolean isUnlock;

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getStartCount() {
        return startCount;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }
}
