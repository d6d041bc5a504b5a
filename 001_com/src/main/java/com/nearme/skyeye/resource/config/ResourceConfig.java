package com.nearme.skyeye.resource.config;

/**
 * How the resource (page leak) monitor works: whether it dumps the heap of a leaked page, whether
 * it scans while a debugger is attached, how many scans must find a page alive before it is
 * reported, and the time between scans.
 */
public class ResourceConfig {
    private final boolean mDumpHprof;
    private final boolean mDetectDebugger;
    private final int mMaxRedetectTimes;
    private final long mScanIntervalMillis;

    public ResourceConfig(boolean dumpHprof, boolean detectDebugger, int maxRedetectTimes, long scanIntervalMillis) {
        mDumpHprof = dumpHprof;
        mDetectDebugger = detectDebugger;
        mMaxRedetectTimes = maxRedetectTimes;
        mScanIntervalMillis = scanIntervalMillis;
    }

    public boolean getDumpHprof() {
        return mDumpHprof;
    }

    public boolean getDetectDebugger() {
        return mDetectDebugger;
    }

    public int getMaxRedetectTimes() {
        return mMaxRedetectTimes;
    }

    public long getScanIntervalMillis() {
        return mScanIntervalMillis;
    }
}
