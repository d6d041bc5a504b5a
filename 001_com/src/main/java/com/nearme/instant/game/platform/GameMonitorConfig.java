/*
 * Holds the monitoring settings as public mutable fields, with no accessors and no locking. Two
 * global switches default off, and the per-monitor switches default on. The rest are sample
 * intervals and limits for memory, traffic, screen, FPS, storage and CPU.
 * GameMonitorProvider.getMonitorConfig hands an instance out. The two limit pairs are
 * android.util.Pair values whose fields are final, so changing a limit means assigning a new Pair.
 */
package com.nearme.instant.game.platform;

import android.util.Pair;

public class GameMonitorConfig {
    private static final String TAG = "GameMonitorConfig";

    /**
     * global switch
     */
    public boolean mEnableGlobalMonitor = false;
    /**
     * Defaults off like the global switch above it, while each per-monitor switch below defaults
     * on.
     */
    public boolean mEnableRealFeedback = false;

    /*
     * performance switch
     */
    public boolean mEnableMemoryMonitor = true;
    public boolean mEnableTrafficMonitor = true;
    public boolean mEnableScreenPixelMonitor = true;
    public boolean mEnableFPSMonitor = true;
    public boolean mEnableUserStorageMonitor = true;
    public boolean mEnableCPUMonitor = true;
    public boolean mEnableShowDialogWhenBlack = true;
    /**
     * Written as 30 * 60, which is 1800, and held as a long, unlike the int intervals.
     */
    public long mKnownDialogSpendWhenBlack = 30 * 60;

    /**
     * sample interval for performance
     */
    public int mMemorySampleInterval = 5 * 60;
    /**
     * Set as a plain 5, against 300 for the memory interval written as 5 * 60 above it.
     */
    public int mTrafficSampleInterval = 5;
    public int mUserStorageSampleInterval = 30;
    public int mCPUSampleInterval = 6;

    /*
     * memory
     */
    @Deprecated
    public float mMemoryThreshold = 2.5f;
    /**
     * Not marked deprecated, unlike mMemoryThreshold just above it, and held as a long with a
     * default of 1000.
     */
    public long mMaxMemoryLimit = 1000;

    /**
     * Defaults to false and is separate from mEnableTrafficMonitor, which defaults to true.
     */
    public boolean mOnlyMobileTraffic = false;
    /*
     * traffic
     */
    public Pair<Integer, Integer> mTrafficLimit = new Pair<>(3, 100);

    /**
     * screenPixel
     */
    public int mBlackScreenMinTime = 3;
    public int mWhiteScreenMinTime = 3;

    /**
     * fps
     */
    public Pair<Integer, Integer> mFPSMinLimit = new Pair<>(3, 50);

    /**
     * user storage
     */
    public int mUserStorageLimit = 200;

    /**
     * user cpu
     */
    public float mCpuMaxRate = 20.0f;

    /**
     * Lists every field except TAG, in an order that differs from the declarations, so a new field
     * has to be added here to show up in logs.
     */
    @Override
    public String toString() {
        return "GameMonitorConfig{" +
                "mEnableGlobalMonitor=" + mEnableGlobalMonitor +
                ", mEnableRealFeedback=" + mEnableRealFeedback +
                ", mEnableMemoryMonitor=" + mEnableMemoryMonitor +
                ", mEnableTrafficMonitor=" + mEnableTrafficMonitor +
                ", mEnableScreenPixelMonitor=" + mEnableScreenPixelMonitor +
                ", mEnableFPSMonitor=" + mEnableFPSMonitor +
                ", mEnableUserStorageMonitor=" + mEnableUserStorageMonitor +
                ", mEnableCPUMonitor=" + mEnableCPUMonitor +
                ", mCPUSampleInterval=" + mCPUSampleInterval +
                ", mMemorySampleInterval=" + mMemorySampleInterval +
                ", mTrafficSampleInterval=" + mTrafficSampleInterval +
                ", mUserStorageSampleInterval=" + mUserStorageSampleInterval +
                ", mMemoryThreshold=" + mMemoryThreshold +
                ", mOnlyMobileTraffic=" + mOnlyMobileTraffic +
                ", mTrafficLimit=" + mTrafficLimit +
                ", mBlackScreenMinTime=" + mBlackScreenMinTime +
                ", mWhiteScreenMinTime=" + mWhiteScreenMinTime +
                ", mFPSMinLimit=" + mFPSMinLimit +
                ", mUserStorageLimit=" + mUserStorageLimit +
                ", mCpuMaxRate=" + mCpuMaxRate +
                ", mEnableShowDialogWhenBlack=" + mEnableShowDialogWhenBlack +
                ", mKnownDialogSpendWhenBlack=" + mKnownDialogSpendWhenBlack +
                ", mMaxMemoryLimit=" + mMaxMemoryLimit +
                '}';
    }
}
