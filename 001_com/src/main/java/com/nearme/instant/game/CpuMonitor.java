/*
 * Samples this process's CPU use as a percentage per core and passes it to the shared recording in
 * PerformanceMonitor. Each tick compares process CPU time and wall-clock time with the previous
 * tick, so the first tick only sets a baseline and records nothing. Sampling ends after 60 record
 * calls.
 */
package com.nearme.instant.game;

import android.os.Process;
import android.os.SystemClock;

import com.nearme.instant.game.utils.XGameLogger;

public class CpuMonitor extends PerformanceMonitor {
    public static final int START_SAMPLE_CPU_TIME = 5 * 1000;
    public static final int CPU_SAMPLE_INTERVAL = 15 * 1000;
    /**
     * Read once in the constructor and used to spread the whole-process percentage across the
     * cores.
     */
    private int mCpuCount = 1;
    private long mLastRealTime = 0L;
    private long mLastCpuTime = 0L;

    private CpuMonitor() {
        this.tag = "CpuMonitor";
        this.mPerformanceType = "Cpu";
        mCpuCount = Runtime.getRuntime().availableProcessors();
    }

    public static CpuMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public int getTotalSamplingTimes() {
        return 60;
    }

    public boolean isNeedRecord() {
        return true;
    }

    public void tick(int usedTime) {
        super.tick(usedTime);
        // A zero real time means no baseline has been taken yet.
        if (mLastRealTime == 0L) {
            mLastRealTime = SystemClock.elapsedRealtime();
            mLastCpuTime = Process.getElapsedCpuTime();
        } else {
            long realTime = SystemClock.elapsedRealtime();
            long cpuTime = Process.getElapsedCpuTime();
            // Elapsed CPU ms over elapsed real ms, times 100: 300 ms of CPU in 1000 ms gives 30.0,
            // and with 8 cores usagePerCore is 3.75.
            double cpuRatio = ((double) (cpuTime - mLastCpuTime) * 100.0) / (double) (realTime - mLastRealTime);
            XGameLogger.i(this.tag, "cpu usage:" + cpuRatio);
            double usagePerCore = cpuRatio / (double) mCpuCount;
            this.mLastRealTime = realTime;
            this.mLastCpuTime = cpuTime;
            record((float) usagePerCore);
        }

    }

    public static class Holder {
        static final CpuMonitor INSTANCE = new CpuMonitor();

        private Holder() {
        }
    }
}
