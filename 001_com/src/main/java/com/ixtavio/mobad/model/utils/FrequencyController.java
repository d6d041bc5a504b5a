/*
 * Per-key throttle timed with SystemClock.elapsedRealtime in milliseconds. refresh stamps a key,
 * limit sets its interval, and check passes once that interval has passed since the stamp.
 */
package com.ixtavio.mobad.model.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrequencyController {
    /**
     * Last refresh time per key, in milliseconds since boot.
     */
    private Map<String, Long> mFreshMap = new ConcurrentHashMap<>();
    /**
     * Minimum gap per key, in milliseconds.
     */
    private Map<String, Integer> mInternalMap = new ConcurrentHashMap<>();
    private long mNextInternalTime;
    private long mLastTime;

    public FrequencyController() {
    }

    /**
     * Keys that were never refreshed or limited use 0 for both values and pass. For example,
     * refreshed at 5000 with a limit of 3000, check stays false until 8000.
     */
    public boolean check(String title) {
        long current = SystemClock.elapsedRealtime();
        Long freshTime = this.mFreshMap.get(title);
        freshTime = freshTime != null ? freshTime : 0L;
        Integer internalTime = this.mInternalMap.get(title);
        internalTime = internalTime != null ? internalTime : 0;
        return current >= freshTime + internalTime;
    }

    public void limit(String title, int internalTime) {
        this.mInternalMap.put(title, internalTime);
    }

    public void refresh(String title) {
        long current = SystemClock.elapsedRealtime();
        this.mFreshMap.put(title, current);
    }
}
