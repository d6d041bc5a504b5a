/*
 * Process-wide singleton that records a true/false init flag per integer key, so callers can mark
 * an SDK as initialized with updateInitState and later query it with checkSDK3Init.
 */
package com.nearme.instant.game.util;

import android.util.SparseBooleanArray;

public class SdkInitManager {
    private static volatile SdkInitManager mInstance = null;
    private final SparseBooleanArray mInitMap = new SparseBooleanArray();

    private SdkInitManager() {}

    public static SdkInitManager getInstance() {
        // Double-checked locking on the volatile field builds the instance only once across
        // threads.
        if (mInstance == null) {
            synchronized (SdkInitManager.class) {
                if (mInstance == null) {
                    mInstance = new SdkInitManager();
                }
            }
        }
        return mInstance;
    }

    public boolean checkSDK3Init(final int key) {
        // A key that was never stored reads as false.
        return mInitMap.get(key);
    }

    public void updateInitState(final int key, final boolean value) {
        mInitMap.put(key, value);
    }
}
