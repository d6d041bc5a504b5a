/*
 * Holds performance-monitoring thresholds under FieldIndex 1 to 32 in eight groups of four. Each
 * group is an enable flag followed by low, medium and high warning lines, for CPU, FPS, Dalvik
 * memory, memory, temperature, GPU, network timing and render time. Every flag starts off.
 * Temperature is the only group whose flag is a string, read through isEnableTemperature, and
 * toString reports just the first seven groups.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class PerformanceConfigEntity {
    @FieldIndex(index = 1)
    public boolean mEnableCpu = false;

    /**
     * CPU lines fall from low to high (60, 45, 30), while the FPS lines below rise (45, 50, 52),
     * so the order of the three lines is not the same in every group.
     */
    @FieldIndex(index = 2)
    public int mCpuWarningLineLow = 60;

    @FieldIndex(index = 3)
    public int mCpuWarningLineMedium = 45;

    @FieldIndex(index = 4)
    public int mCpuWarningLineHigh = 30;


    @FieldIndex(index = 5)
    public boolean mEnableFPS = false;

    @FieldIndex(index = 6)
    public int mFPSWarningLineLow = 45;

    @FieldIndex(index = 7)
    public int mFPSWarningLineMedium = 50;

    @FieldIndex(index = 8)
    public int mFPSWarningLineHigh = 52;


    @FieldIndex(index = 9)
    public boolean mEnableDalvikMemory = false;

    /**
     * From the Dalvik memory group onward, all three lines in each group share one default, such
     * as 27 here or 650 for memory, so the tiers only separate once values are assigned.
     */
    @FieldIndex(index = 10)
    public int mDalvikMemoryWarningLineLow = 27;

    @FieldIndex(index = 11)
    public int mDalvikMemoryWarningLineMedium = 27;

    @FieldIndex(index = 12)
    public int mDalvikMemoryWarningLineHigh = 27;


    @FieldIndex(index = 13)
    public boolean mEnableMemory = false;

    @FieldIndex(index = 14)
    public int mMemoryWarningLineLow = 650;

    @FieldIndex(index = 15)
    public int mMemoryWarningLineMedium = 650;

    @FieldIndex(index = 16)
    public int mMemoryWarningLineHigh = 650;


    /**
     * Stored as the text false rather than a boolean; callers read it through isEnableTemperature.
     */
    @FieldIndex(index = 17)
    public String mEnableTemperature = "false";

    @FieldIndex(index = 18)
    public int mTemperatureWarningLineLow = 37;

    @FieldIndex(index = 19)
    public int mTemperatureWarningLineMedium = 37;

    @FieldIndex(index = 20)
    public int mTemperatureWarningLineHigh = 37;


    @FieldIndex(index = 21)
    public boolean mEnableGPU = false;

    @FieldIndex(index = 22)
    public int mGPUWarningLineLow = 50;

    @FieldIndex(index = 23)
    public int mGPUWarningLineMedium = 50;

    @FieldIndex(index = 24)
    public int mGPUWarningLineHigh = 50;

    // 网络时延
    @FieldIndex(index = 25)
    public boolean mEnableNetworkTiming = false;

    @FieldIndex(index = 26)
    public int mNetworkTimingWarningLineLow = 100;

    @FieldIndex(index = 27)
    public int mNetworkTimingWarningLineMedium = 100;

    @FieldIndex(index = 28)
    public int mNetworkTimingWarningLineHigh = 100;

    /**
     * Render-time group at FieldIndex 29 to 32; all three lines default to 17.
     */
    @FieldIndex(index = 29)
    public boolean mEnableRenderTime = false;

    @FieldIndex(index = 30)
    public int mRenderTimeWarningLineLow = 17;

    @FieldIndex(index = 31)
    public int mRenderTimeWarningLineMedium = 17;

    @FieldIndex(index = 32)
    public int mRenderTimeWarningLineHigh = 17;

    /**
     * Returns true only for the exact lowercase text true. TextUtils.equals is null-safe and
     * case-sensitive, so null, an empty string or True all give false.
     */
    public boolean isEnableTemperature() {
        return TextUtils.equals("true", this.mEnableTemperature);
    }

    @Override
    public String toString() {
        // Written out by hand and stops after the network-timing lines, so the four render-time
        // fields never appear; a new field shows up only if it is added here.
        return "PerformanceConfigEntity{" +
                "mEnableCpu=" + mEnableCpu +
                ", mCpuWarningLineLow=" + mCpuWarningLineLow +
                ", mCpuWarningLineMedium=" + mCpuWarningLineMedium +
                ", mCpuWarningLineHigh=" + mCpuWarningLineHigh +
                ", mEnableFPS=" + mEnableFPS +
                ", mFPSWarningLineLow=" + mFPSWarningLineLow +
                ", mFPSWarningLineMedium=" + mFPSWarningLineMedium +
                ", mFPSWarningLineHigh=" + mFPSWarningLineHigh +
                ", mEnableDalvikMemory=" + mEnableDalvikMemory +
                ", mDalvikMemoryWarningLineLow=" + mDalvikMemoryWarningLineLow +
                ", mDalvikMemoryWarningLineMedium=" + mDalvikMemoryWarningLineMedium +
                ", mDalvikMemoryWarningLineHigh=" + mDalvikMemoryWarningLineHigh +
                ", mEnableMemory=" + mEnableMemory +
                ", mMemoryWarningLineLow=" + mMemoryWarningLineLow +
                ", mMemoryWarningLineMedium=" + mMemoryWarningLineMedium +
                ", mMemoryWarningLineHigh=" + mMemoryWarningLineHigh +
                ", mEnableTemperature=" + mEnableTemperature +
                ", mTemperatureWarningLineLow=" + mTemperatureWarningLineLow +
                ", mTemperatureWarningLineMedium=" + mTemperatureWarningLineMedium +
                ", mTemperatureWarningLineHigh=" + mTemperatureWarningLineHigh +
                ", mEnableGPU=" + mEnableGPU +
                ", mGPUWarningLineLow=" + mGPUWarningLineLow +
                ", mGPUWarningLineMedium=" + mGPUWarningLineMedium +
                ", mGPUWarningLineHigh=" + mGPUWarningLineHigh +
                ", mEnableNetworkTiming=" + mEnableNetworkTiming +
                ", mNetworkTimingWarningLineLow=" + mNetworkTimingWarningLineLow +
                ", mNetworkTimingWarningLineMedium=" + mNetworkTimingWarningLineMedium +
                ", mNetworkTimingWarningLineHigh=" + mNetworkTimingWarningLineHigh +
                '}';
    }
}
