/*
 * Treats lower values as abnormal and tracks the minimum as the peak. Of every 60 calls to record,
 * only the first 10 are stored. After 15 such windows, sampling stops and the base class reports.
 */
package com.nearme.instant.game;

import com.nearme.instant.game.utils.XGameLogger;

public class FPSMonitor extends PerformanceMonitor {
    private int samplingTimesInOneMin = 0;

    private FPSMonitor() {
        this.tag = "FPSMonitor";
        // Starts at the largest int so the first stored value becomes the minimum.
        this.peak = 2147483647.0F;
        this.isHigherAbnormal = false;
        this.mPerformanceType = "FPS";
    }

    public static FPSMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isNeedRecord() {
        return this.samplingTimesInOneMin < 10;
    }

    public void tick(int usedTime) {
        super.tick(usedTime);
    }

    /**
     * Replaces the base per-call count. Here totalSamplingTimes counts 60-call windows, and
     * resetting samplingTimesInOneMin lets isNeedRecord admit 10 more values in the next window.
     */
    public void recordSamplingTimes() {
        ++this.samplingTimesInOneMin;
        if (samplingTimesInOneMin >= 60) {
            this.samplingTimesInOneMin = 0;
            ++this.totalSamplingTimes;
            XGameLogger.d(this.tag, "totalSamplingTimes:" + this.totalSamplingTimes);
            if (this.totalSamplingTimes >= 15) {
                XGameLogger.d(this.tag, "samplingCompleted");
                this.stopSampling();
            }
        }

    }

    public static class Holder {
        static final FPSMonitor INSTANCE = new FPSMonitor();

        private Holder() {
        }
    }
}
