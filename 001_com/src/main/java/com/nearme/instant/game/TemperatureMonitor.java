/*
 * Tracks device temperature without the base class sample list or sampling limit. Each tick reads
 * a temperature from the monitor provider. record then updates a running average, the peak and the
 * count of readings above mWarningLine, and hands these totals to the provider to keep.
 * reportTemperature later reads back the kept totals, reports them and asks the provider to clear
 * them, so the two halves can run at different times.
 */
package com.nearme.instant.game;

import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.PerformanceEntity;
import com.nearme.instant.game.utils.XGameLogger;

public class TemperatureMonitor extends PerformanceMonitor {
    /**
     * Number of readings folded into mAverage. It is incremented only after the new average has
     * been computed.
     */
    private int mTotalCount = 0;
    private int mAbnormalityCount = 0;
    private float mAverage = 0.0F;
    public static final String SP_KEY = "TemperatureMonitor:";
    public static final int START_SAMPLE_TEMPERATURE_TIME = 5 * 1000;
    public static final int TEMPERATURE_SAMPLE_INTERVAL = 15 * 1000;

    private TemperatureMonitor() {
        this.tag = "TemperatureMonitor";
        this.mPerformanceType = "Temperature";
    }

    public static TemperatureMonitor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Rebuilds the sum from the old average and count, so it must see mTotalCount before the
     * increment. An average of 40 over 3 readings plus a reading of 44 gives (120 + 44) / 4 =
     * 41.0.
     */
    public float calcAverageByTotalCount(float performanceData) {
        float avg = mAverage * (float) mTotalCount;
        avg += performanceData;
        avg /= (float) (mTotalCount + 1);
        avg = this.roundToFourDecimals(avg);
        return avg;
    }

    public boolean isNeedRecord() {
        return true;
    }

    /**
     * Overrides the base record, so isNeedRecord, recordList and recordSamplingTimes are not used
     * here and readings keep being taken. mWarningLine and mPhoneLevel are used as they stand;
     * nothing here refreshes them from the tier lines.
     */
    public void record(float performanceData) {
        XGameLogger.d(this.tag, "performanceData:" + performanceData);
        performanceData = this.roundToFourDecimals(performanceData);
        XGameLogger.d(this.tag, "roundedPerformanceData:" + performanceData);
        // peak starts at 0, so it holds the largest reading.
        this.peak = Math.max(this.peak, performanceData);
        XGameLogger.d(this.tag, "peak:" + this.peak);
        mAverage = calcAverageByTotalCount(performanceData);
        mTotalCount++;
        if (performanceData > mWarningLine) {
            mAbnormalityCount++;
        }

        GameMonitorProvider monitorProvider = GameProviderManager.getMonitorProvider();
        if (monitorProvider != null) {
            PerformanceEntity entity = new PerformanceEntity(String.valueOf(mAverage),
                    String.valueOf(peak),
                    String.valueOf(mAbnormalityCount),
                    String.valueOf(mTotalCount),
                    String.valueOf(mUsedTime),
                    mPhoneLevel,
                    String.valueOf(mWarningLine));
            XGameLogger.i(this.tag, "avg:" + mAverage + " peak:" + this.peak + " abnormalityCount:" + this.mAbnormalityCount + " totalCount:" + this.mTotalCount + " mUsedTime:" + this.mUsedTime + " mPhoneLevel:" + this.mPhoneLevel + " mWarningLine:" + this.mWarningLine);
            monitorProvider.onRecordDeviceTemperature(entity);
        }
    }

    /**
     * Does nothing when the provider or its kept data is missing. The kept data is cleared only
     * after it has been reported.
     */
    public void reportTemperature() {
        GameMonitorProvider monitorProvider = GameProviderManager.getMonitorProvider();
        if (monitorProvider != null) {
            PerformanceEntity entity = monitorProvider.getTemperatureMmkvData();
            if (entity != null) {
                XGameLogger.d(this.tag, "reportTemperature performanceEntity: " + entity);
                monitorProvider.onReportMonitorResult(this.mPerformanceType, entity.getAverage(),
                        entity.getPeak(), entity.getAbnormalityCount(), entity.getTotalCount(),
                        entity.getUsedTime(), entity.getPhoneLevel(), entity.getWarningLine());
                monitorProvider.onClearTemperatureMmkvData();
            }
        }
    }

    /**
     * Each tick with a provider records one reading; without a provider, nothing is recorded.
     */
    public void tick(int usedTime) {
        super.tick(usedTime);
        GameMonitorProvider monitorProvider = GameProviderManager.getMonitorProvider();
        if (monitorProvider != null) {
            double deviceTemperature = monitorProvider.getDeviceTemperature();
            this.record((float) deviceTemperature);
        }
    }

    public static class Holder {
        static final TemperatureMonitor INSTANCE = new TemperatureMonitor();

        private Holder() {
        }
    }
}
