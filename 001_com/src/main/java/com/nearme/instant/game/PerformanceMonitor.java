/*
 * Collects one kind of performance sample and tracks its peak. When sampling ends, it reports the
 * average, the number of samples past a device-tier warning line, the sample count, the used time
 * and the tier to the monitor provider. Subclasses call tick with the used time, then record.
 * record stores a rounded value when isNeedRecord allows it and always calls recordSamplingTimes,
 * which calls stopSampling once the limit from getTotalSamplingTimes is reached. The tier lines
 * default to 0 and are read only when stopSampling runs, so setWarningLine must be called before
 * then for them to apply.
 */
package com.nearme.instant.game;

import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.utils.XGameLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public abstract class PerformanceMonitor {
    public static final int MEMORY_SAMPLE_INTERVAL = 60 * 1000;
    public static final int START_SAMPLE_MEMORY_TIME = 45 * 1000;
    public static final int TOTAL_SAMPLING_TIMES = 15;
    public static final String SP_FILE_NAME = "performanceMonitor";
    protected final ArrayList<Float> recordList = new ArrayList<>();
    protected String tag = "";
    protected int totalSamplingTimes = 0;
    protected boolean mIsSamplingCompleted = false;
    /**
     * Starts at 0 for max tracking. A subclass that treats low values as abnormal must raise it,
     * as FPSMonitor does.
     */
    protected float peak = 0.0F;
    /**
     * When true, values above the warning line are abnormal and peak is a maximum. When false,
     * values below are abnormal and peak is a minimum.
     */
    protected boolean isHigherAbnormal = true;
    /**
     * Filled as a side effect of getPhoneLevel and sent in the report.
     */
    protected String mPhoneLevel = "";
    protected int mUsedTime = 0;
    /**
     * Set by calcAbnormalityCount from the current tier; it is 0 until then.
     */
    protected int mWarningLine = 0;
    protected String mPerformanceType = "";
    private int mWarningLineLow;
    private int mWarningLineMedium;
    private int mWarningLineHigh;

    public PerformanceMonitor() {
    }

    private int getWarningLine() {
        PerformanceMonitor.PhoneLevel phoneLevel = this.getPhoneLevel();
        if (phoneLevel == PerformanceMonitor.PhoneLevel.LOW) {
            return this.mWarningLineLow;
        } else {
            return phoneLevel == PerformanceMonitor.PhoneLevel.MEDIUM ? this.mWarningLineMedium : this.mWarningLineHigh;
        }
    }

    /**
     * Reads recordList.size(), so it must run before stopSampling clears the list.
     */
    private void reportResult(float avg, int abnormalityCount) {
        GameMonitorProvider monitorProvider = GameProviderManager.getMonitorProvider();
        if (monitorProvider != null) {
            monitorProvider.onReportMonitorResult(mPerformanceType, String.valueOf(avg), String.valueOf(this.peak), String.valueOf(abnormalityCount), String.valueOf(recordList.size()), String.valueOf(mUsedTime), mPhoneLevel, String.valueOf(mWarningLine));
        }
    }

    /**
     * Comparisons are strict: with a line of 50, samples 40, 50 and 60 give a count of 1. The call
     * to getWarningLine also refreshes mPhoneLevel, which reportResult sends later.
     */
    public int calcAbnormalityCount() {
        mWarningLine = this.getWarningLine();
        XGameLogger.i(this.tag, "warningLine:" + mWarningLine);
        int abnormalityCount = 0;

        for (Float performanceData : recordList) {
            if (isHigherAbnormal) {
                if (performanceData > mWarningLine) {
                    abnormalityCount++;
                }
            } else {
                if (performanceData < mWarningLine) {
                    abnormalityCount++;
                }
            }
        }

        XGameLogger.i(this.tag, "abnormalityCount:" + abnormalityCount + " totalSamplingTimes:" + recordList.size());
        return abnormalityCount;
    }

    /**
     * Sums in double. stopSampling calls this only with a non-empty list. Samples 1, 2 and 2
     * average to 1.6666… and round to 1.6667.
     */
    public float calcAverage() {
        double total = 0.0D;

        for (Float performanceData : recordList) {
            total += performanceData;
        }

        float avg = (float) (total / (double) recordList.size());
        avg = this.roundToFourDecimals(avg);
        return avg;
    }

    public PerformanceMonitor.PhoneLevel getPhoneLevel() {
        int performanceLevel = PerformanceHelper.getPerformanceLevel();
        PhoneLevel phoneLevel;
        // Levels -1 to 43 are LOW and 44 to 57 are MEDIUM. Everything else, including values below
        // -1, is HIGH.
        if (performanceLevel >= -1 && performanceLevel < 44) {
            phoneLevel = PerformanceMonitor.PhoneLevel.LOW;
        } else if (performanceLevel >= 44 && performanceLevel < 58) {
            phoneLevel = PerformanceMonitor.PhoneLevel.MEDIUM;
        } else {
            phoneLevel = PerformanceMonitor.PhoneLevel.HIGH;
        }
        this.mPhoneLevel = phoneLevel.toString();
        return phoneLevel;
    }

    public int getTotalSamplingTimes() {
        return 15;
    }

    public boolean isSampling() {
        return !this.mIsSamplingCompleted;
    }

    /**
     * Once sampling is complete, every call is ignored. When isNeedRecord refuses a value, the
     * value is dropped but the call still counts toward the sampling limit.
     */
    public void record(float performanceData) {
        if (!mIsSamplingCompleted) {
            if (isNeedRecord()) {
                XGameLogger.d(this.tag, "performanceData:" + performanceData);
                float roundedPerformanceData = this.roundToFourDecimals(performanceData);
                XGameLogger.d(this.tag, "roundedPerformanceData:" + roundedPerformanceData);
                this.recordList.add(roundedPerformanceData);
                if (isHigherAbnormal) {
                    this.peak = Math.max(this.peak, roundedPerformanceData);
                } else {
                    this.peak = Math.min(this.peak, roundedPerformanceData);
                }

                XGameLogger.d(this.tag, "peak:" + this.peak);
            }

            this.recordSamplingTimes();
        }
    }

    public void recordSamplingTimes() {
        ++this.totalSamplingTimes;
        XGameLogger.d(this.tag, "totalSamplingTimes:" + this.totalSamplingTimes);
        if (this.totalSamplingTimes >= this.getTotalSamplingTimes()) {
            XGameLogger.d(this.tag, "samplingCompleted");
            this.stopSampling();
        }

    }

    /**
     * The float is widened to double before BigDecimal sees it, then rounded half-up to four
     * places, so 1.23456 becomes 1.2346. The result is the nearest float to that decimal.
     */
    public float roundToFourDecimals(float num) {
        BigDecimal bd = BigDecimal.valueOf(num);
        bd = bd.setScale(4, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    public void setWarningLine(int low, int medium, int high) {
        this.mWarningLineLow = low;
        this.mWarningLineMedium = medium;
        this.mWarningLineHigh = high;
    }

    /**
     * The completion flag makes the body run only once. The abnormality count must come before
     * reportResult, because it sets mWarningLine and mPhoneLevel. The list is cleared only after
     * the report has read its size.
     */
    public void stopSampling() {
        if (!this.mIsSamplingCompleted) {
            XGameLogger.i(this.tag, "stopSampling");
            this.mIsSamplingCompleted = true;
            if (!this.recordList.isEmpty()) {
                float avg = this.calcAverage();
                int abnormalityCount = this.calcAbnormalityCount();
                XGameLogger.i(this.tag, "avg:" + avg + " peak:" + this.peak + " abnormalityCount:" + abnormalityCount + " totalCount:" + this.recordList.size() + " mUsedTime:" + this.mUsedTime + " mPhoneLevel:" + this.mPhoneLevel + " mWarningLine:" + this.mWarningLine);
                this.reportResult(avg, abnormalityCount);
                this.recordList.clear();
            }

        }
    }

    /**
     * Stores the used time that is sent later in the report; it does not advance sampling.
     */
    public void tick(int usedTime) {
        XGameLogger.d(this.tag, "tick==> usedTime:" + usedTime);
        this.mUsedTime = usedTime;
    }

    public abstract boolean isNeedRecord();

    public enum PhoneLevel {
        LOW,
        MEDIUM,
        HIGH;

        PhoneLevel() {
        }
    }
}
